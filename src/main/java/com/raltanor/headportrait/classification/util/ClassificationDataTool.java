/*
 * Keeps a map of integer keys to sort values for the classification order and stores it as
 * compressed JSON in one file under dataDir. The single instance from getInstance creates one
 * static ClassificationMark whose mStatusMap becomes statusMap. Edits made through putStatus,
 * updateStatus or removeStatus reach the file because saveToFile serializes that mark. Call
 * loadStatus first: it restores the saved map or installs the default order.
 */
package com.raltanor.headportrait.classification.util;

import com.raltanor.headportrait.classification.bean.ClassificationMark;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 分类排序状态的本地保存与读取
 */
public class ClassificationDataTool {

    private static ClassificationDataTool instance;
    private static ClassificationMark mark;
    /**
     * Read from Util.appFilesDirPath only once, when the class loads; resetDataDir reads that path
     * again.
     */
    private static String dataDir = Util.appFilesDirPath + "datas/";
    private static Map<Integer, Integer> statusMap;
    public static long dataVersion = 238;

    public static void resetDataDir() {
        dataDir = Util.appFilesDirPath + "datas/";
    }

    public ClassificationDataTool() {
        // mark is static, so only the first instance creates it, and statusMap is then the very
        // map object that saveToFile serializes.
        if (mark == null) {
            mark = new ClassificationMark();
            statusMap = mark.mStatusMap;
        }
        ensureDataDir();
    }

    /**
     * 获取 ClassificationDataTool
     *
     * @return ClassificationDataTool
     */
    public static ClassificationDataTool getInstance() {
        // The class lock makes concurrent first calls share a single instance.
        synchronized (ClassificationDataTool.class) {
            if (instance == null) {
                instance = new ClassificationDataTool();
            }
        }
        return instance;
    }

    private void ensureDataDir() {
        File f = new File(dataDir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    public void loadStatus() {
        if (statusMap == null) statusMap = new HashMap<>();
        boolean b = loadFromFile();
        // A successful load rewrites the file at once with the map just read.
        if (b) {
            statusMap.size();
            saveToFile();
        }
        // No file, or one that cannot be decompressed or parsed: replace the map with eleven fixed
        // keys ordered 0 through 10 and save it.
        if (!b) {
            // 默认的分类排序
            statusMap.clear();
            statusMap.put(237, 0);
            statusMap.put(154, 1);
            statusMap.put(155, 2);
            statusMap.put(151, 3);
            statusMap.put(131, 4);
            statusMap.put(132, 5);
            statusMap.put(138, 6);
            statusMap.put(129, 7);
            statusMap.put(137, 8);
            statusMap.put(150, 9);
            statusMap.put(146, 10);
            saveToFile();
        }
    }

    public void updateStatus(int position, int status) {
        // Only replaces the value of a key already present; an unknown key leaves the map
        // unchanged, but the file is rewritten either way.
        if (statusMap != null && statusMap.containsKey(position)) {
            statusMap.remove(position);
            statusMap.put(position, status);
        }
        saveToFile();
    }

    public void removeStatus(int position) {
        if (statusMap != null && statusMap.containsKey(position)) {
            statusMap.remove(position);
        }
        saveToFile();
    }

    /**
     * Inserts or replaces, then saves; when statusMap is null nothing is stored but the file is
     * still written.
     */
    public void putStatus(int position, int status) {
        if (statusMap != null) {
            if (statusMap.containsKey(position)) {
                statusMap.remove(position);
                statusMap.put(position, status);
            } else {
                statusMap.put(position, status);
            }
        }
        saveToFile();
    }

    /**
     * Decompresses the whole file, parses it into a local ClassificationMark and copies its
     * entries into statusMap, keeping the static mark and the shared map object. Any exception is
     * printed and the method returns false.
     */
    private boolean loadFromFile() {
        boolean b = false;
        File f = new File(dataDir, "classification_file");
        if (f.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(f);
                String jsonString = new String(com.raltanor.utils.Util.decompress(is));
                ClassificationMark mark = com.raltanor.utils.Util.parseObject(jsonString, ClassificationMark.class);
                is.close();
                if (mark != null) {
                    statusMap.clear();
                    statusMap.putAll(mark.mStatusMap);
                    b = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    private void saveToFile() {
        File f = new File(dataDir, "classification_file");
        if (f.exists()) {
            f.delete();
        }
        OutputStream os = null;
        try {
            // The static mark is serialized, not statusMap itself, so only changes to the shared
            // map object are saved.
            String json = com.raltanor.utils.Util.toJSONString(mark);
            byte[] buff = com.raltanor.utils.Util.compress(json.getBytes());
            os = new FileOutputStream(f);
            os.write(buff);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Finds saved drawings on disk and turns them into AlbumResourceMessage entries, and deletes files
 * or folder trees. loadAlbumResources clears the caller's list, fills it from the TelreVan_Drawing
 * folder under Util.albumRootPath through scanDirectory and setNameFromFile, sorts it by name
 * descending and asks Util to scan the folder. filterExisting prunes a list to entries whose files
 * still exist. Errors are printed and swallowed, so callers get a partial or empty list rather
 * than an exception.
 */
package com.raltanor.headportrait.album;

import android.content.Context;

import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ReadFileUtil {

    private ReadFileUtil() {
    }


    /**
     * Load the saved drawings into the list
     *
     * @param context  上下文
     * @param messages  List<AlbumResourceMessage>
     */
    public static void loadAlbumResources(Context context, ArrayList<AlbumResourceMessage> messages){
        try {
            if (messages != null) {
                // The caller's list is refilled in place, so anything holding it sees the new
                // contents.
                messages.clear();
            }
            String pathUserLocal = Util.albumRootPath + "TelreVan_Drawing/";
            scanDirectory(context,messages,pathUserLocal,false);
            //先根据 name 排序
            Collections.sort(messages, new AlbumComparator());
            Util.scanFolder(Util.albumRootPath + "TelreVan_Drawing",context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * load image resource from phone
     *
     * @param context  context
     * @param messages resource list
     * @param path     folder to scan
     * @param isSDCard isSDCard
     */
    public static boolean scanDirectory(Context context, ArrayList<AlbumResourceMessage> messages, String path, boolean isSDCard) throws IOException {
        try {
            File directory = new File(path);
            //搜索文件夹中的所有符合条件的文件
            if (directory.isDirectory()) {
                String[] filelist = directory.list();
                // Walks the listing backwards, so sortOrder still records each file's listing
                // index; the name sort that follows decides the final order.
                for (int i = filelist.length - 1; i >= 0; i--) {
                    File readfile = new File(path + filelist[i]);
                    if (!readfile.isDirectory()) {
                        String filePath = readfile.getAbsolutePath();
                        // Empty or vanished files are deleted instead of listed; subdirectories
                        // are skipped.
                        if (readfile.exists() && (readfile.length() > 0)) {
                            AlbumResourceMessage message = new AlbumResourceMessage();
                            message.setImagePath(filePath);
                            message.setFilePath(filePath);
                            // For example, the third file in the listing gets sortOrder "2".
                            message.setSortOrder(i + "");
                            message = setNameFromFile(filelist[i], message);
                            messages.add(message);
                            Util.scanFile(filePath,context);
                        } else {
                            readfile.delete();
                        }

                    } else if (readfile.isDirectory()) {

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when the path is not a directory or scanning fails.
        return true;
    }

    /**
     * 根据id命名
     *
     * @param name
     * @param message
     * @return
     */
    public static AlbumResourceMessage setNameFromFile(String name, AlbumResourceMessage message) {
        // Keeps the text between the last marker and the last dot: "img_m_42.png" gives "42",
        // "pic_a_7.jpg" gives "7". The m_ check wins when both markers appear, a name with neither
        // marker is kept whole with its extension, and a marked name without a dot makes substring
        // throw.
        if (name.contains("m_")){
            name= name.substring(name.lastIndexOf("m_")+2,name.lastIndexOf("."));
        }else if (name.contains("a_")){
            name= name.substring(name.lastIndexOf("a_")+2,name.lastIndexOf("."));
        }
        message.setName(name);
        return message;
    }

    /**
     * 刪除指定檔案
     *
     * @param sPath
     */
    public static boolean deleteRecursive(String sPath) throws IOException {
        try {
            File file = new File(sPath);
            // A plain file is removed directly; for a directory, the children go first because
            // File.delete fails on a non-empty directory.
            if (!file.isDirectory()) {
                file.delete();  //刪除一個指定的文件
            } else if (file.isDirectory()) {
                String[] filelist = file.list();
                for (int i = 0; i < filelist.length; i++) {
                    File readfile = new File(sPath + File.separator + filelist[i]);
                    if (!readfile.isDirectory()) {
                        readfile.delete();
                    } else if (readfile.isDirectory()) {
                        deleteRecursive(sPath + File.separator + filelist[i]);
                    }
                }
                file.delete();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The result is always true and does not report whether anything was deleted.
        return true;
    }

    public static void filterExisting(ArrayList<AlbumResourceMessage> arrayList){
        if (arrayList!=null&&arrayList.size()>0){
            Iterator<AlbumResourceMessage> iterator = arrayList.iterator();
            while (iterator.hasNext()){
                AlbumResourceMessage message = iterator.next();
                try {
                    // Entries with a null path or a missing file are dropped; kept entries with a
                    // non-empty key take the key as their name before sorting.
                    if (!(message.getFilePath()!=null&&new File(message.getFilePath()).exists())){
                        iterator.remove();
                    }else{
                        if (message.getKey()!=null&&message.getKey().length()>0){
                            message.setName(message.getKey());
                        }
                    }
                }catch (Exception e){
                    // An exception while checking an entry also drops that entry.
                    iterator.remove();
                    e.printStackTrace();
                }
            }
            // Sorts only when the list was non-empty on entry, by name descending.
            Collections.sort(arrayList, new AlbumComparator());
        }
    }
}

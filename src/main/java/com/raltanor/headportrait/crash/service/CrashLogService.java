/*
 * Uploads saved crash log files to the server from a started Android service. onStartCommand lists
 * every entry in the folder at Util.rootDirPath + logFolder and, when the network is up, starts
 * one asynchronous request per file to NIConstants.AddAppLog with the file's text under the key
 * "extend". Each successful response deletes its file and re-lists the folder; when nothing
 * remains the service stops and the process exits. An empty folder only stops the service, while
 * an exception during start, or destruction of the service, also ends the process.
 */
package com.raltanor.headportrait.crash.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.raltanor.headportrait.beanmall.entity.BaseJson;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.crash.Util.OperateMethodUtil;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CrashLogService extends Service {
    /**
     * Folder name joined directly onto Util.rootDirPath; public and static, so reassigning it
     * redirects every later listing.
     */
    public static String logFolder = OperateMethodUtil.errorDirName;

    @Override
    public void onCreate() {
        Print.i("CrashLogService", "CrashLogService", "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            Print.i("CrashLogService", "CrashLogService", "onStartCommand");
            // Never null: a missing folder gives an empty list.
            ArrayList<String> files = getLogFiles();
            if (files != null && files.size() > 0) {
                // Each upload only starts here and completes later in its own callback.
                for (int i = 0; i < files.size(); i++) {
                    uploadLogFile(files.get(i));
                }
            } else {
                // With nothing to upload the service stops but the process keeps running.
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while starting uploads stops the service and ends the process.
            stopAndKill();
        }

        // The result of the base Service method decides how the system treats this service if it
        // is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传log文件
     */
    private void uploadLogFile(final String filePath) {
        try {
            // With no network the file is left for a later start.
            if (!GetPhoneInfo.isNetworkAvailable())
                return;

            MCRequestClient.newBuilder()
                    .url(NIConstants.AddAppLog)
                    .isEncrypt(false)
                    .addKeyValue("extend", CrashLogService.this.readErrorInfo(CrashLogService.this, filePath))
                    .listener(new BaseReqListener<BaseJson>() {
                        @Override
                        public void onSuccess(BaseJson successObj) {
                            handleSuccess(successObj);
                        }

                        @Override
                        public void onFail(ServerErrorTypes errorNO) {
                            // Failures are only logged and the file stays on disk.
                            Print.i("CrashLogService", "CrashLogService", errorNO.name());
                        }

                        public void handleSuccess(BaseJson baseJson) {
                            Print.i("CrashLogService", "CrashLogService", "success()   " + baseJson);
                            // Deletion waits for a successful response; after it the folder is
                            // listed again and the last remaining callback to find it empty stops
                            // everything.
                            CrashLogService.deleteLogFile(new File(filePath));
                            if (getLogFiles().size() <= 0)
                                stopAndKill();
                        }
                    })
                    .build().startRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止服务并杀死进程
     */
    private void stopAndKill() {
        Print.i("CrashLogService", "CrashLogService", "stopAndKillProgress");
        stopSelf();
        // Ends the process right after asking the service to stop.
        CrashApplicationLike.exitProcess();//杀死进程
    }

    @Override
    public void onDestroy() {
        Print.i("CrashLogService", "CrashLogService", "onDestroy");
        stopSelf();
        // Destruction also ends the process.
        CrashApplicationLike.exitProcess();//杀死进程
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Print.i("CrashLogService", "CrashLogService", "onBind");
        // Binding is not offered; the service is only started.
        return null;
    }

    /**
     * 获取文件集合
     */
    private static ArrayList<String> getLogFiles() {
        Print.i("CrashLogService", "CrashLogService", "getFilesByDirectory");
        ArrayList<String> allFileArr = new ArrayList<String>();
        // Joined without a separator, so file paths built from it are inside the folder only if
        // this string ends with one.
        String folderPath = Util.rootDirPath + logFolder;
        File file = new File(folderPath);
        if (file.exists() && file.isDirectory()) {
            // Lists every entry, subfolders included.
            for (int i = 0; i < file.listFiles().length; i++) {
                allFileArr.add(folderPath + file.listFiles()[i].getName());
            }
        }
        Print.i("CrashLogService", "CrashLogService", "getFilesByDirectory_____" + allFileArr.size());
        return allFileArr;
    }

    private static void deleteLogFile(File file) {
        Print.i("CrashLogService", "CrashLogService", "deleteFilesByDirectory..." + file);
        // Null or missing files are skipped.
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 将传过来的path指定路径下的文本内容取出来
     */
    public static String readErrorInfo(Context context, String path) {
        Print.i("CrashLogService", "CrashLogService", "getErrorInfoFromFile   " + path);
        String errorInfo = null;
        // Reads through this class are serialized on the class lock.
        synchronized (CrashLogService.class) {
            try {
                FileInputStream inputStream = new FileInputStream(new File(path));
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                // Reads in 4096-byte chunks until read returns -1, holding the whole file in
                // memory.
                byte[] buffer = new byte[4096];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                inputStream.close();
                outStream.close();

                // Decoded as UTF-8.
                errorInfo = new String(outStream.toByteArray(), "utf-8");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Print.i("CrashLogService", "CrashLogService", "Exception  " + e.getMessage());
                // A missing file gives null.
                return null;
            } catch (IOException e) {
                Print.i("CrashLogService", "CrashLogService", "Exception  " + e.getMessage());
                e.printStackTrace();
                // Other read errors also give null.
                return null;
            }
        }
        return errorInfo;
    }

}

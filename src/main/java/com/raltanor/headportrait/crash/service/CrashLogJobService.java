/*
 * Uploads saved crash log files to the server as a scheduled background job. onStartJob lists
 * every entry in the folder at Util.rootDirPath + logFolder and, for each one, starts an
 * asynchronous request to NIConstants.AddAppLog carrying the file's text under the key "extend". A
 * successful response deletes that file and re-lists the folder, and the callback that finds it
 * empty stops the service and ends the process. With no files the service just stops; any
 * exception during start stops it and ends the process, as onDestroy also does.
 */
package com.raltanor.headportrait.crash.service;

import android.content.Context;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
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

public class CrashLogJobService extends JobService {
    /**
     * Folder name appended directly to Util.rootDirPath; because the field is public and static,
     * reassigning it changes where every later listing looks.
     */
    public static String logFolder = OperateMethodUtil.errorDirName;

    @Override
    public boolean onStartJob(JobParameters job) {

        try {
            Print.i("CrashLogService", "CrashLogService", "onStartCommand");
            // getLogFiles never returns null; a missing folder gives an empty list.
            ArrayList<String> files = getLogFiles();
            if (files != null && files.size() > 0) {
                // Each call only starts a request and returns, so all uploads run at once and
                // finish later in their callbacks.
                for (int i = 0; i < files.size(); i++) {
                    uploadLogFile(files.get(i));
                }
                // Returning true tells the dispatcher the job is still working after this method
                // returns, since the results arrive in the upload callbacks.
                return true;
            } else {
                // Nothing to upload, so the service stops without ending the process.
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopAndKill();
        }
        // Reached after the empty-folder branch or an exception: no work is left pending.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false asks the dispatcher not to retry the job when it is stopped early.
        return false;
    }

    @Override
    public void onDestroy() {
        Print.i("CrashLogService", "CrashLogService", "onDestroy");
        stopSelf();
        // Destroying the service also ends the whole process.
        CrashApplicationLike.exitProcess();//杀死进程
        super.onDestroy();
    }


    /**
     * 上传log文件
     */
    private void uploadLogFile(final String filePath) {
        try {
            // Without a network the file stays on disk and is picked up by a later run.
            if (!GetPhoneInfo.isNetworkAvailable())
                return;
            MCRequestClient.newBuilder()
                    .url(NIConstants.AddAppLog)
                    .isEncrypt(false)
                    .addKeyValue("extend", CrashLogJobService.this.readErrorInfo(CrashLogJobService.this, filePath))
                    .listener(new BaseReqListener<BaseJson>() {
                        @Override
                        public void onSuccess(BaseJson successObj) {
                            handleSuccess(successObj);
                        }

                        @Override
                        public void onFail(ServerErrorTypes errorNO) {
                            // A failed upload is only logged; the file is kept for another
                            // attempt.
                            Print.i("CrashLogService", "CrashLogService", errorNO.name());
                        }

                        public void handleSuccess(BaseJson baseJson) {
                            Print.i("CrashLogService", "CrashLogService", "success()   " + baseJson);
                            // The file is deleted only after success, then the folder is listed
                            // again; with several uploads in flight, only a callback that sees no
                            // files left stops the service.
                            CrashLogJobService.deleteLogFile(new File(filePath));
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
        CrashApplicationLike.exitProcess();//杀死进程
    }

    /**
     * 获取文件集合
     */
    private static ArrayList<String> getLogFiles() {
        Print.i("CrashLogService", "CrashLogService", "getFilesByDirectory");
        ArrayList<String> allFileArr = new ArrayList<String>();
        // No separator is inserted, so the paths built below point inside the folder only when
        // this string ends with a separator.
        String folderPath = Util.rootDirPath + logFolder;
        File file = new File(folderPath);
        if (file.exists() && file.isDirectory()) {
            // Every entry is included, subfolders too, since nothing checks the entry type.
            for (int i = 0; i < file.listFiles().length; i++) {
                allFileArr.add(folderPath + file.listFiles()[i].getName());
            }
        }
        Print.i("CrashLogService", "CrashLogService", "getFilesByDirectory_____" + allFileArr.size());
        return allFileArr;
    }

    private static void deleteLogFile(File file) {
        Print.i("CrashLogService", "CrashLogService", "deleteFilesByDirectory..." + file);
        // A null or already missing file is ignored.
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
        // The class lock keeps two reads through this method from overlapping.
        synchronized (CrashLogJobService.class) {
            try {
                FileInputStream inputStream = new FileInputStream(new File(path));
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                // Copies the file in 4096-byte chunks until read returns -1, so the whole file
                // ends up in memory.
                byte[] buffer = new byte[4096];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                inputStream.close();
                outStream.close();

                // The bytes are decoded as UTF-8.
                errorInfo = new String(outStream.toByteArray(), "utf-8");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Print.i("CrashLogService", "CrashLogService", "Exception  " + e.getMessage());
                // A missing file yields null instead of an exception.
                return null;
            } catch (IOException e) {
                Print.i("CrashLogService", "CrashLogService", "Exception  " + e.getMessage());
                e.printStackTrace();
                // Any other read error also yields null.
                return null;
            }
        }
        return errorInfo;
    }

}

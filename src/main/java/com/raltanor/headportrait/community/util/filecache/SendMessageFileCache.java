/*
 * Temporary store for files attached to outgoing messages. CreateUriPath creates the directory and
 * a time-based file name, and getFileName returns that file's path. Each construction applies
 * CACHE_SIZE 30 and calls removeCache().
 */
package com.raltanor.headportrait.community.util.filecache;

import android.content.Context;
import android.net.Uri;

import com.raltanor.headportrait.community.util.MessageManager;

import java.io.File;

/**
 * 发送消息文件暂存器
 * 有上限, 根据需求;
 */
public class SendMessageFileCache extends BasefileSendCache {

    public SendMessageFileCache(Context context) {
        super(context);
        mFilePath = "/SendMessageCache";
        CACHE_SIZE = 30;
        removeCache();
    }

    public String fileName =null;
    /**
     * 为每个文件分配真实路径;
     * @return
     */
    public Uri CreateUriPath(){
        File file = new File(getDirectory());
        if(!file.exists()){
            file.mkdirs();
        }
        // Each call overwrites fileName with a new time-based name, so only the latest Uri's file
        // is remembered.
        fileName = ""+ MessageManager.GetInstance().getFakeServerTime()+".cach";
        return Uri.fromFile(new File(file, fileName));
    }
    /**
     *返回文件名;
     * @return
     */
    public String getFileName(){
        // Joins with "/", matching the File(dir, name) that CreateUriPath built. Before the first
        // CreateUriPath, the path ends in "null".
        return getDirectory() + "/" + fileName;
    }
}

/*
 * Stores one on/off setting as the presence of a single marker file. setStatus(false) creates the
 * file and setStatus(true) deletes it. getStatus reports true whenever the file is absent, so a
 * fresh install with no file reads as true.
 */
package com.raltanor.headportrait.community.util.filecache;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class GetNotificationFileCache extends BasefileSendCache {
    private Context mContext = null;

    public GetNotificationFileCache(Context context) {
        super(context);
        mContext = context;
        mFilePath = "/getNotificationCache";
        CACHE_SIZE = 1;
    }

    /**
     * 设置是否接收消息状态
     *
     * @param flag true-接收消息，false-拒绝接收消息；
     */
    public void setStatus(boolean flag){
        if(!flag){
            saveFile();
        }else{
            delFile();
        }
    }
    @Override
    protected String getDirectory() {
        // On every call, points the inherited SYSTEM_CACHEDIR at the app's internal files
        // directory plus mFilePath before delegating. This is why mContext is kept.
        SYSTEM_CACHEDIR = mContext.getFilesDir().getAbsolutePath()  + mFilePath;
        return super.getDirectory();
    }

    public boolean  getStatus(){
        return !hasFile();
    }


    private void saveFile(){
        // When freeSpaceOnStorage() is below 10, the marker is not written, so getStatus keeps
        // reporting true.
        if(10 > freeSpaceOnStorage()) {
            return;
        }
        String str =getDirectory();
        File file = new File(str);
        if(!file.exists()){
            file.mkdirs();
        }
        // saveFile, delFile and hasFile all build this same path from getFileName("0"), so there
        // is at most one marker file.
        File f = new File(str+"/"+getFileName("0"));
        try {
            f.createNewFile();
        }catch(IOException e){
            e.printStackTrace();
        }
    }
    private void delFile(){
        String str =getDirectory();
        File f = new File(str+"/"+getFileName("0"));
        if(f.exists()){
            f.delete();
        }

    }
    private boolean hasFile(){
        String str =getDirectory();
        File f = new File(str+"/"+getFileName("0"));
        return f.exists();
    }

}

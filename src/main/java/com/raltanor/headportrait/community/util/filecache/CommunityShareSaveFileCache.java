/*
 * Stores share images as raw bytes, one file per name, at getDirectory() + name + ".cach". savePic
 * writes a file, hasPic tests for it, getPic reads it back and getFilePath gives its absolute
 * path. All four build the same path, so they resolve the same file for a given name.
 */
package com.raltanor.headportrait.community.util.filecache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 分享图片的文件缓存
 */
public class CommunityShareSaveFileCache extends BasefileSendCache {

    /**
     * 图片目录
     */
    public static final String PicDir = "/pic";

    /**
     * 临时图片目录
     */
    public static final String PicTempDir = "/temppic";

    /**
     * 微信图片分享的临时目录
     */
    public static final String weChatTempPic = "/weChatTemppic";
    /**
     * fb图片分享的临时目录
     */
    public static final String fbTempPic = "/fbTemppic";
    public CommunityShareSaveFileCache(Context context) {
        super(context);
        mFilePath = "/sharePicCache";
        CACHE_SIZE = 20;
    }
    public boolean savePic(byte[] data,String name){
        // Returns false without creating anything when freeSpaceOnStorage() is under 10 or the
        // data is null or empty.
        if(10 > freeSpaceOnStorage()) {
            return false;
        }
        if(data==null||data.length==0){
            return false;
        }
        String str =getDirectory();
        File file = new File(str);
        if(!file.exists()){
            file.mkdirs();
        }
        // The name goes straight after getDirectory() with the ".cach" suffix, the same form the
        // other three methods use. An existing file is overwritten.
        File f = new File(str+name+".cach");
        try {
            f.createNewFile();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                fos.write(data);
                fos.flush();
                // The stream is closed here and again in finally. The second close covers a write
                // that throws, and it has no effect on a FileOutputStream that is already closed.
                fos.close();
            }catch(Exception e2){
                e2.printStackTrace();
                return false;
            }finally{
                if(fos!=null){
                    try {
                        fos.close();
                    }catch(Exception e3){
                        e3.printStackTrace();
                    }
                }
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the path only; the file need not exist.
     */
    public String getFilePath(String name){
        String str =getDirectory();
        File file = new File(str+name+".cach");
        return  file.getAbsolutePath();
    }
    /**
     * Reads the whole file in 1000-byte chunks. Returns null when the file is missing or any read
     * fails.
     */
    public byte[] getPic(String name){
        FileInputStream fos = null;
        try {
            String str =getDirectory();
            File f = new File(str+name+".cach");
            fos = new FileInputStream(f);
            byte[] buffer = new byte[1000];
            ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);

            int bytesRead;
            while((bytesRead = fos.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }

            fos.close();
            bos.close();
            return bos.toByteArray();
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(fos!=null){
                try {
                    fos.close();
                }catch(Exception e2){
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }
    public boolean hasPic(String name){
        File f = new File(getDirectory()+name+".cach");
        return f.exists();
    }
}

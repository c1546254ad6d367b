/*
 * Saves an object of type E as JSON text in a named file under getDirectory() and reads it back
 * with Util.parseObject. Both calls need the same fileName, and the class passed in must match
 * what was saved. Failures are only printed, so a read gives null and a write is skipped without
 * telling the caller.
 */
package com.raltanor.headportrait.community.util.filecache;

import android.content.Context;

import com.raltanor.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 *缓存了Beans;
 *
 */
public class BeansCacheCache<E> extends BasefileSendCache {
    public BeansCacheCache(Context context) {
        super(context);
        mFilePath = "/beansCache";
    }

    /**
     * Returns null when the file is absent or when any read or parse step throws. Each line is
     * re-joined with "\n", so the parsed text ends with a newline.
     */
    public E readInfoFromFile(String fileName, Class<E> mClass){
        try {
            File f = new File(getDirectory()+"/"+fileName);
            if(!f.exists()){
                return null;
            }
            StringBuilder builder = new StringBuilder();
            BufferedReader read = new BufferedReader(new FileReader(f));
            try {
                String str;
                while((str=read.readLine())!=null){
                    builder.append(str+"\n");
                }
            } finally {
                read.close();
            }
            E e =  Util.parseObject(builder.toString(),mClass);
            return e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the directory on demand and overwrites the file with the JSON in the platform
     * default charset.
     */
    public void saveInfoToFile(E e, String fileName){
        File dir = new File(getDirectory());
        if(!dir.exists()){
            dir.mkdirs();
        }
        File design = new File(dir,fileName);
        try {
            if(!design.exists()){
                design.createNewFile();
            }
            Util.SaveBytes(design,Util.toJSONString(e).getBytes());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}

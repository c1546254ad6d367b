/*
 * Hands out file Uris for camera pictures under the "/otherCache/cameraPic/" path and remembers
 * the last generated name in fileName. CreateUriPath must run before getFileName gives a usable
 * path.
 */
package com.raltanor.headportrait.community.util.filecache;

import android.content.Context;
import android.net.Uri;

import com.raltanor.headportrait.community.util.MessageManager;

import java.io.File;

public class OtherFileCache extends BasefileSendCache {
    public static final String cameraTempPath = "/cameraPic/";
    public OtherFileCache(Context context) {
        super(context);
        mFilePath = "/otherCache"+cameraTempPath;
        CACHE_SIZE = 10;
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
        // Names come from MessageManager's getFakeServerTime() plus ".cach". Each call replaces
        // fileName, so getFileName refers to the most recent Uri.
        fileName = ""+ MessageManager.GetInstance().getFakeServerTime()+".cach";
        return Uri.fromFile(new File(file, fileName));
    }
    public String getFileName(){
        // Before CreateUriPath runs, fileName is null and the returned string ends in "null".
        return getDirectory()+fileName;
    }
}

/*
 * Hands out camera output files: CreateUriPath creates the cache directory, names a file after
 * MessageManager's fake server time with ".cach", stores that name and returns its file Uri.
 */
package com.raltanor.headportrait.community.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class OtherFileCache extends BasefileSendCache {


	public OtherFileCache(Context context) {
		super(context);
		mFilePath = "/otherCache/cameraPic/";
		CACHE_SIZE = 10;
	}

	public static final String cameraTempPath = "/cameraPic/";

	public String fileName = null;

	/**
	 * 创建URI路径
	 */
	public Uri CreateUriPath() {
		File file = new File(getDirectory());
		if (!file.exists()) {
			file.mkdirs();
		}
		fileName = "" + MessageManager.GetInstance().getFakeServerTime() + ".cach";
		return Uri.fromFile(new File(file, fileName));
	}


	/**
	 * Valid only after CreateUriPath; until then fileName is null.
	 */
	public String getFileName() {
		return getDirectory() + fileName;
	}


}

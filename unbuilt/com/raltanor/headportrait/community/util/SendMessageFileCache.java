/*
 * Gives out files for outgoing message images under SendMessageCache with CACHE_SIZE 30.
 * Construction calls removeCache once path and size are set, and CreateUriPath names each new file
 * from MessageManager's fake server time.
 */
package com.raltanor.headportrait.community.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class SendMessageFileCache extends BasefileSendCache {


	public SendMessageFileCache(Context context) {
		super(context);
		mFilePath = "/SendMessageCache";
		CACHE_SIZE = 30;
		removeCache();
	}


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
	 * Depends on the fileName set by CreateUriPath; it is null before that call.
	 */
	public String getFileName() {
		return getDirectory() + "/" + fileName;
	}


}

/*
 * Stores one boolean notification setting on disk as a single marker file in the app's internal
 * files directory: setStatus(false) creates it, setStatus(true) deletes it, and getStatus reports
 * true whenever it is absent. The three private helpers build the same path from getDirectory and
 * the base-class file name for key "0".
 */
package com.raltanor.headportrait.community.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Keeps an on/off status as a marker file: the file present means the status is off.
 */
public class GetNotificationFileCache extends BasefileSendCache {

	private Context mContext = null;

	public GetNotificationFileCache(Context context) {
		super(context);
		this.mContext = context;
		this.mFilePath = "/getNotificationCache";
		CACHE_SIZE = 1;
	}

	private void delFile(){
		String cacheDir = getDirectory();
		File file = new File(cacheDir + "/" + getFileName("0"));
		if (file.exists()) {
			file.delete();
		}
	}


	private boolean hasFile(){
		String cacheDir = getDirectory();
		File file = new File(cacheDir + "/" + getFileName("0"));
		if (file.exists()) {
			return true;
		}
		return false;
	}

	private void saveFile(){
		// When freeSpaceOnStorage() is below 10, nothing is written, so setStatus(false) has no
		// effect and getStatus keeps returning true.
		if (10 <= freeSpaceOnStorage()) {
			String cacheDir = getDirectory();
			File file = new File(cacheDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			File saveFile = new File(cacheDir + "/" + getFileName("0"));
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	protected String getDirectory(){
		SYSTEM_CACHEDIR = mContext.getFilesDir().getAbsolutePath()
				+ mFilePath;
		return super.getDirectory();
	}

	public boolean getStatus(){
		return !hasFile();
	}

	public void setStatus(boolean isOpen){
		if (!isOpen) {
			saveFile();
		}else{
			delFile();
		}
	}

}

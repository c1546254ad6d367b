/*
 * Lazily created singleton that appends log messages to Log.txt in the directory given by the
 * inherited getDirectory. The constructor sets the inherited mFilePath and CACHE_SIZE. Inst builds
 * the instance from CrashApplication.appContext on first use, and later calls return that same
 * object.
 */
package com.raltanor.headportrait.community.util.filecache;

import android.content.Context;

import com.raltanor.headportrait.crash.CrashApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CrashLogFileCache extends BasefileSendCache {

	public static CrashLogFileCache instence = null;
	
	public String fileName = null;
	
	private CrashLogFileCache(Context context) {
		super(context);
		this.mFilePath = "/CACHDIR_FOR_LOG";
		this.CACHE_SIZE = 30;
	}

	public static CrashLogFileCache Inst() {
		if (instence == null)
			instence = new CrashLogFileCache(CrashApplication.appContext);
		return instence;
	}

	public void WriteLog(String message) {
		try {
			String cacheDir = getDirectory();
			File dir = new File(cacheDir);
			// Creates any missing parent directories so createNewFile below has a folder to write
			// into.
			if (!dir.exists()) dir.mkdirs();
			File file = new File(cacheDir + "/" + "Log" + ".txt");
			if (!file.exists()) file.createNewFile();
			// Each entry is appended to Log.txt, preceded by a newline.
			try (FileWriter fw = new FileWriter(file, true)) {
				fw.write("\n" + message);
			}
		} catch (IOException e) {
			// Failures are only printed; the caller gets no sign that the message was lost.
			e.printStackTrace();
		}
	}
	
}

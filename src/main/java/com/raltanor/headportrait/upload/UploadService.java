/*
 * Uploads leftover login-out and button-click records from cache when a network is available, then
 * stops the service and kills its own process. Each cache is cleared only after its uploader
 * reports success.
 */
package com.raltanor.headportrait.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.raltanor.cache.CacheStore;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.network.BtnInfoUploader;
import com.raltanor.headportrait.network.LoginOutUploader;
import com.raltanor.headportrait.network.NetworkChecker;
import com.raltanor.headportrait.search.cache.SearchCacheManager;
import com.raltanor.headportrait.utils.Logger;

import java.util.ArrayList;

public class UploadService extends Service {
	private final static String logTag = UploadService.class.getSimpleName();
	
	private void uploadPendingData() {
		// With no network, nothing is read or cleared, and the cache manager is never obtained or
		// released.
		if (!NetworkChecker.isNetworkAvailable(CrashApplication.appContext)) {
			Logger.debug(logTag, "", "...没有网络");
			return;
		}
		SearchCacheManager mp = SearchCacheManager.getInstance();
		// 遗留账号
		try {
			CacheStore cs = mp.getCache(25000);
			ArrayList lod = (ArrayList) cs.load((Object) null);
			LoginOutUploader l = new LoginOutUploader();
			l.upload(lod);
			// Null is stored and committed only after success, so a failed batch stays cached for
			// a later run.
			if (l.succeeded) {
				cs.put((Object) null);
				cs.commit(null);
			}
			Logger.debug(logTag, "", "....login..out");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(logTag, "", "..login..out...exception");
		}
		// 遗留按钮单击
		try {
			// This upload has its own try block, so an exception in the login-out upload does not
			// skip it.
			CacheStore cs = mp.getCache(24000);
			ArrayList bd = (ArrayList) cs.load((Object) null);
			BtnInfoUploader l = new BtnInfoUploader();
			l.upload(bd);
			if (l.succeeded) {
				cs.put((Object) null);
				cs.commit(null);
			}
			Logger.debug(logTag, "", logTag + "....btn.info");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(logTag, "", logTag + "....btn.info..exception");
		}
		mp.release();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The finally block stops the service and kills the process even if the upload throws.
		try {
			uploadPendingData();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stopSelf();
			Logger.debug(logTag, "", logTag + "....service...stop");
			int mypid = android.os.Process.myPid();
			android.os.Process.killProcess(mypid);
		}
		return START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * Runs a self-update as a background job. onStartJob posts a foreground notification, marks a
 * download as in progress in shared preferences, and hands a Downloader the URL stored under
 * "Update". The download runs on its own thread and updates the same notification with progress.
 * It then calls back here: completion opens the package installer for the file, and both outcomes
 * clear the in-progress flag and stop the service.
 */
package com.raltanor.headportrait.buy;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.SplashActivity;
import com.raltanor.headportrait.call.IDownloadAPKListener;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

public class DownloadAPKJobService extends JobService {
	private NotificationCompat.Builder notificationBuilder;
	private NotificationManager notificationManager;
	/**
	 * Shared with the Downloader so its progress updates replace the foreground notification
	 * posted here rather than adding a second one.
	 */
	private final int notificationId = 100;
	private String downloadUrl = "";

	// Downloads the update APK in the foreground and opens the installer when it is done
	@Override
	public boolean onStartJob(JobParameters job) {
		final SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
		try {
			notificationManager = (NotificationManager) CrashApplicationLike.getAppContext().getSystemService(NOTIFICATION_SERVICE);
			// Channels exist only from Android 8.0, where the builder's channel id must name a
			// created channel; low importance keeps the progress updates silent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(new NotificationChannel("apk_download",
						CrashApplicationLike.getAppContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			}
			notificationBuilder = new NotificationCompat.Builder(CrashApplicationLike.getAppContext(), "apk_download");
			Intent notificationIntent = new Intent(CrashApplicationLike.getAppContext(), SplashActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(CrashApplicationLike.getAppContext(), 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notificationBuilder.setSmallIcon(R.drawable.telrevan_icon).setContentTitle(CrashApplicationLike.getAppContext().getString(R.string.app_name)).setContentIntent(pendingIntent);
			startForeground(notificationId, notificationBuilder.build());
			manager.putBoolean("apk_is_downloading_or_not", true);
			final Downloader downloader = new Downloader(notificationId, notificationManager, notificationBuilder);
			downloader.setListener(new IDownloadAPKListener() {
				@Override
				public void onDownloadComplete(File file) {
					Intent intent = new Intent();
					// An activity started from a service context needs a new task, and the APK
					// MIME type routes the view intent to the package installer.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Util.getFileUriForIntent(DownloadAPKJobService.this, intent, file), "application/vnd.android.package-archive");
					startActivity(intent);
					manager.putBoolean("apk_is_downloading_or_not", false);
					stopForeground(true);
					stopSelf();
				}

				@Override
				public void onDownloadFailed() {
					manager.putBoolean("apk_is_downloading_or_not", false);
					stopForeground(true);
					stopSelf();
				}

			});
			downloadUrl = manager.getString2("Update");
			// With no stored URL the job ends at once and returns false, meaning no work is
			// pending.
			if (downloadUrl == null || downloadUrl.trim().length() <= 0) {
				stopForeground(true);
				stopSelf();
				return false;
			}
			Util.initAppPaths(this);
			final String url = Util.appDataPath;
			// JobService callbacks run on the main thread, where network access is not allowed, so
			// the download gets its own thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					downloader.downloadApk(url, "MomanCamera.apk", downloadUrl);
				}
			}).start();
			// True tells the dispatcher the job is still running on the thread above.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			manager.putBoolean("apk_is_downloading_or_not", false);
			stopForeground(true);
			stopSelf();
		}
		return false;
	}

	// Nothing to do when the job is stopped
	@Override
	public boolean onStopJob(JobParameters job) {
		return false;
	}
}

/*
 * Downloads a file over HTTP into a fixed subdirectory and reports the result to a listener.
 * downloadApk prepares an empty target file. transferFile streams the response body into it while
 * updating a caller-supplied notification with the percentage. Its boolean result, or an
 * IOException, picks which listener callback runs, on whatever thread called downloadApk.
 */
package com.raltanor.headportrait.buy;

import android.app.NotificationManager;
import androidx.core.app.NotificationCompat;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.call.IDownloadAPKListener;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.utils.Print;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	private int notificationId;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	private IDownloadAPKListener listener = null;

	public Downloader(int notificationId, NotificationManager notificationManager, NotificationCompat.Builder notificationBuilder) {
		this.notificationId = notificationId;
		this.notificationManager = notificationManager;
		this.notificationBuilder = notificationBuilder;
	}

	/**
	 * The first argument is used as a parent directory path; the file is written to its "down"
	 * subdirectory under apkName and fetched from downloadUrl.
	 */
	public void downloadApk(String url, String apkName, String downloadUrl) {
		try {
			File mkdirs = new File(url + File.separator + "down");
			if (!mkdirs.exists()) {
				mkdirs.mkdirs();
			}
			File file = new File(mkdirs, apkName);
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			if (transferFile(downloadUrl, file)) {
				if (listener != null) {
					listener.onDownloadComplete(file);
				}
			} else {
				if (listener != null) {
					listener.onDownloadFailed();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onDownloadFailed();
			}
		}
	}

	private boolean transferFile(String urlSource, File file) throws IOException {
		HttpURLConnection urlConnection = null;
		URL url = new URL(urlSource);
		BufferedInputStream bis = null;
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bos = null;
		int totalSize;
		int readSize;
		byte[] data;
		boolean isSuccess = false;
		urlConnection = (HttpURLConnection) url.openConnection();
		try {
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.setRequestProperty("Connection", "close");
			urlConnection.connect();
			int responseCode = urlConnection.getResponseCode();
			Print.i("down", "", "responseCode.." + responseCode);
			// Any status other than 200 returns false without reading the body.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// Content length is -1 when the server does not send it; the percentage is then -1
				// and no progress text is shown.
				int file_size = urlConnection.getContentLength();
				String success = CrashApplicationLike.getAppContext().getResources().getString(R.string.download_progress);
				bis = new BufferedInputStream(urlConnection.getInputStream());
				fileOutputStream = new FileOutputStream(file);
				bos = new BufferedOutputStream(fileOutputStream);
				totalSize = 0;
				readSize = 0;
				int lastPercent = -1;
				data = new byte[1024 * 8];
				while ((readSize = bis.read(data)) != -1) {
					totalSize += readSize;
					// Multiplying by a double avoids int overflow once more than about 21 MB has
					// arrived; for example 16384 of 2000000 bytes gives 0.8192, truncated to 0%.
					final int percent = file_size > 0 ? (int) ((totalSize * 100d) / file_size) : -1;
					bos.write(data, 0, readSize);
					synchronized (this) {
						if (totalSize == file_size) {
							notificationManager.cancel(0);
						} else if (file_size > 0 && lastPercent != percent) {
							// Only refresh the notification when the percentage changes
							notificationBuilder.setContentText(success + percent + "%");
							notificationManager.notify(notificationId, notificationBuilder.build());
							lastPercent = percent;
						}
					}
				}
				// Without a known length the loop never reaches its cancel branch, so the cancel
				// happens here after the body ends.
				if (file_size <= 0) {
					synchronized (this) {
						notificationManager.cancel(0);
					}
				}
				bos.close();
				bis.close();
				isSuccess = true;
			} else {
				isSuccess = false;
			}
		} finally {
			// Runs on every path, including a read or write that throws; closing bos also closes
			// the FileOutputStream it wraps, so the raw stream is closed directly only when the
			// wrapper was never built.
			try {
				if (bos != null) {
					bos.close();
				} else if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return isSuccess;
	}

	public void setListener(IDownloadAPKListener listener) {
		this.listener = listener;
	}
}

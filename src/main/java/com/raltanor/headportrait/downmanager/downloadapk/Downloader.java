/*
 * Fetches a URL synchronously with OkHttp into savePath/fileName, streaming the body in 8 KB
 * chunks. When the length is known, it updates the caller's notification with a 0–100 progress bar
 * after each chunk. Exceptions raised while fetching or writing end in the listener's fail();
 * otherwise onDownloadSuccess receives the written file.
 */
package com.raltanor.headportrait.downmanager.downloadapk;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file on the calling thread, showing its progress in the given notification, and
 * reports the saved file or the failure to the listener.
 */
public class Downloader {
    private final int notificationId;
    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder notificationBuilder;
    /**
     * May stay null; then neither outcome is reported, and a failure only reaches the printed
     * stack trace.
     */
    private IDownloadAPKListener listener;

    public Downloader(int notificationId, NotificationManager notificationManager, NotificationCompat.Builder notificationBuilder) {
        this.notificationId = notificationId;
        this.notificationManager = notificationManager;
        this.notificationBuilder = notificationBuilder;
    }

    public void setListener(IDownloadAPKListener listener) {
        this.listener = listener;
    }

    public void download(String url, String fileName, String savePath) {
        File file = new File(savePath, fileName);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                // Turns a non-2xx status into an exception so that the catch block reports it
                // through the same fail() path as network and I/O errors.
                throw new java.io.IOException("HTTP " + response.code());
            }
            file.getParentFile().mkdirs();
            // This is -1 when the server sends no length; then total > 0 is false and the loop
            // writes without touching the notification.
            long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Multiplying before dividing keeps integer precision: 4096 of 8192 bytes
                        // gives 4096*100/8192 = 50.
                        notificationBuilder.setProgress(100, (int) (done * 100 / total), false);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.fail();
            }
            // Returning here keeps a failed download from also being reported as a success below.
            return;
        }
        if (listener != null) {
            listener.onDownloadSuccess(file);
        }
    }
}

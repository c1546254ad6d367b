/*
 * Downloads one zip archive over HTTP and saves it as Avatar.zip inside the temporary unzip
 * folder. A start or bind intent carries the address in the "zipurl" extra, and each such call
 * begins its own asynchronous OkHttp request, so several calls write to the same file. Bound
 * clients reach the instance through the inner Binder and register a CallBackListener, which is
 * called from OkHttp's background thread with 200, the HTTP error code, or -1.
 */
package com.raltanor.headportrait.downloadzip;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadZipService extends Service {

    private String tempDir = Tools.tmpUnzipDir;
    /**
     * Passed through getFileName, which keeps only the text after the last slash, so the saved
     * name stays Avatar.zip.
     */
    private String zipFileName = "Avatar.zip";
    private String zipUrl;
    /**
     * Package-private and read on the network thread when a download ends; while it is null,
     * results are dropped.
     */
    CallBackListener callBackListener;

    private void downloadZip(String url) {
        // A new client is built for each download; the 5-second read timeout applies to each
        // socket read, so a body that stalls longer makes in.read throw and the result becomes -1.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                {
                    // Any status outside 200 to 299, such as 404, goes straight to the listener as
                    // the block value, and the body is never read.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (callBackListener != null) {
                            callBackListener.CallBack(response.code(), null);
                        }
                        return;
                    }
                    int len = 0;
                    int block = 200;
                    byte[] buf = new byte[1024 * 4];

                    String dirPath = Tools.ensureDirectory(tempDir);

                    InputStream in = null;
                    FileOutputStream out = null;

                    try {
                        in = response.body().byteStream();
                        response.body().contentLength();
                        File file = new File(dirPath,getFileName(zipFileName));
                        out = new FileOutputStream(file);

                        // Copies in 4 KB chunks until read returns -1 at end of stream; a full
                        // read writes all 4096 bytes, and a shorter last read writes only len
                        // bytes.
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        block = -1;
                    } finally {
                        // Each stream is closed in its own try, so a failure closing one still
                        // closes the other; close errors leave block unchanged.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                            }
                        }
                    }

                    // Reached after both streams are closed, including when the copy threw (then -1).
                    if (callBackListener != null) {
                        callBackListener.CallBack(block, null);
                    }
                }
            }
        });
    }

    /**
     * With no slash, lastIndexOf gives -1 and the whole string is kept; for example "a/b.zip"
     * gives "b.zip" and "Avatar.zip" stays "Avatar.zip".
     */
    private String getFileName(String url) {
        String filename = url.substring(url.lastIndexOf("/") + 1);
        return filename;
    }

    /**
     * The listener is checked once, when writing ends or the server answers an error, so it must be
     * set before then to be called.
     */
    public void setCallBackListener(CallBackListener listener) {
        this.callBackListener = listener;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (intent == null)
            stopSelf();
        zipUrl = intent.getStringExtra("zipurl");
        downloadZip(zipUrl);
        // A fresh Binder is made for each bind; its getService returns this instance so the client
        // can call setCallBackListener.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        zipUrl = intent.getStringExtra("zipurl");
        downloadZip(zipUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    public class Binder extends android.os.Binder {
        public DownloadZipService getService() {
            return DownloadZipService.this;
        }
    }
}

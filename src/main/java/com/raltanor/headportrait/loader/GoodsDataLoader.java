package com.raltanor.headportrait.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnetec.image.ImageManager;
import com.calnetec.request.ImageRequest;
import com.raltanor.networks.BaseRequestUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the images of image requests on a pool of threads and hands each one (null when it
 * failed) to the ImageManager.
 */
public class GoodsDataLoader {

    private int poolSize = 1;
    private ExecutorService pool;

    public GoodsDataLoader setPoolSize(int poolSize) {
        this.poolSize = poolSize;
        return this;
    }

    public GoodsDataLoader build() {
        pool = Executors.newFixedThreadPool(poolSize);
        return this;
    }

    public void add(final ImageRequest request) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(BaseRequestUtil.serverUrl(request.getUrl())).openConnection();
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ImageManager.getInstance().deliver(request, bitmap);
            }
        });
    }

    public void shutdown() {
        pool.shutdownNow();
    }

    public void release() {
        shutdown();
    }
}

package com.raltanor.headportrait.download;

import com.calnetec.core.RequestExecutor;
import com.calnetec.request.DownloadRequest;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the files of download requests on a pool of threads, in the order they were added, and
 * hands each one's bytes (null when it failed) to the RequestExecutor.
 */
public class DownloadManager {

    private int poolSize = 1;
    private ExecutorService pool;

    public DownloadManager setPoolSize(int poolSize) {
        this.poolSize = poolSize;
        return this;
    }

    public DownloadManager init() {
        pool = Executors.newFixedThreadPool(poolSize);
        return this;
    }

    public void addRequest(final DownloadRequest request) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try {
                    InputStream in = new URL(BaseRequestUtil.serverUrl(request.getUrl())).openStream();
                    try {
                        data = Util.readStreamToBytes(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RequestExecutor.getInstance().deliver(request, data);
            }
        });
    }
}

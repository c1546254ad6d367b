package com.calnetec.core;

import com.calnetec.request.DownloadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands finished downloads to the callbacks of the requests registered here, each once.
 */
public class RequestExecutor {

    private static RequestExecutor instance;

    private final List<DownloadRequest> requests = new ArrayList<>();

    public static synchronized RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    public synchronized void register(DownloadRequest request) {
        requests.add(request);
    }

    public void deliver(DownloadRequest request, byte[] data) {
        synchronized (this) {
            if (!requests.remove(request)) {
                return;
            }
        }
        request.getCallback().onDownloaded(request, data);
    }
}

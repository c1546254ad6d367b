package com.calnetec.image;

import android.graphics.Bitmap;

import com.calnetec.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands loaded images to the callbacks of the requests registered here; once released (the
 * screen that asked is gone), images that arrive late go nowhere.
 */
public class ImageManager {

    private static ImageManager instance;

    private final List<ImageRequest> requests = new ArrayList<>();

    public static synchronized ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    public synchronized void register(ImageRequest request) {
        requests.add(request);
    }

    public void deliver(ImageRequest request, Bitmap bitmap) {
        synchronized (this) {
            if (!requests.remove(request)) {
                return;
            }
        }
        request.getCallback().onImageLoaded(request, bitmap);
    }

    public synchronized void release() {
        requests.clear();
    }

    public void clear() {
        release();
    }
}

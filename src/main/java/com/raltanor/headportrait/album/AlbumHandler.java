package com.raltanor.headportrait.album;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The older album's main-thread handler: a grid page whose pictures are decoded is shown again.
 */
public class AlbumHandler extends Handler {
    static final int IMAGES_LOADED = 1;
    private final AlbumActivity activity;

    public AlbumHandler(AlbumActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == IMAGES_LOADED && !activity.isFinishing()) {
            ((ImageGridAdapter) msg.obj).notifyDataSetChanged();
        }
    }
}

package com.raltanor.headportrait.set.request;

import android.app.Activity;
import android.graphics.Bitmap;

import com.raltanor.headportrait.set.entity.remote.UpLoadHeadServer;

/**
 * Holds the context and both bitmaps passed in. The head upload result comes back through
 * UpdateUserHeadListener.
 */
public class UpdateHeadRequest {
    private static final String TAG = "UpdateHeadRequest";
    private Bitmap bigBitmap;
    private Bitmap smallBitmap;
    private Activity context;

    public UpdateHeadRequest(Activity context, Bitmap smallBitmap, Bitmap bigBitmap) {
        this.context = context;
        this.smallBitmap = smallBitmap;
        this.bigBitmap = bigBitmap;

    }

    /**
     * success gets the server's upload result. fail carries no reason.
     */
    public interface UpdateUserHeadListener {
        void success(UpLoadHeadServer uploadBean);

        void fail();
    }
}

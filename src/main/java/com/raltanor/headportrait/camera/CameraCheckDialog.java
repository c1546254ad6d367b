package com.raltanor.headportrait.camera;

import android.content.Context;

/**
 * The settings' camera check dialog (front, back, cancel): SetCameraCheck with its context and
 * its click listener.
 */
public class CameraCheckDialog extends SetCameraCheck {

    public CameraCheckDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        SetCameraCheckClickListener listener = new SetCameraCheckClickListener();
        listener.dialog = this;
        clickListener = listener;
    }
}

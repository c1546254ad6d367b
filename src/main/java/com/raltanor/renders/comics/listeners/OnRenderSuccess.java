package com.raltanor.renders.comics.listeners;

import android.graphics.Bitmap;

public interface OnRenderSuccess {
    void onRenderSuccess(Bitmap bitmap);
}

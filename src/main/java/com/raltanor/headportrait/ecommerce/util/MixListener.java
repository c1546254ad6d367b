/*
 * Callback interface delivering one Bitmap through its single method.
 */
package com.raltanor.headportrait.ecommerce.util;

import android.graphics.Bitmap;

public interface MixListener {

    void onRendered(Bitmap bitmap);
}

/*
 * Receives three notifications: busy-state changes, collected image file paths with a string list,
 * and a loaded bitmap.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import android.graphics.Bitmap;

import java.util.List;

public interface GetViewpagerBitmapCallback {
	void onStateChanged(boolean isBusy);

	void onImagesCollected(String[] filePaths,List<String>strings);

	void onBitmapLoaded(Bitmap bitmap);
}

/*
 * Delivers taken photo paths and error codes to callers; the photo-pair hook is optional and does
 * nothing unless overridden.
 */
package com.norrarix.takephoto.callback;

public abstract class BaseCallBack {
	public abstract void onPhotoTaken(String imagePath);

	public void onPhotoPairTaken(String backCameraImagePath, String frontCameraImagePath) {

	}

	public abstract void onErrorCode(int errorCode);
}

/*
 * Reports a permission result: either granted, or denied with a string array.
 */
package com.norrarix.takephoto.callback;

public abstract interface PermissionCallback {
	public abstract void onPermissionGranted();

	public abstract void onPermissionDenied(String[] paramArrayOfString);
}

/*
 * Softly holds a Bitmap, which the collector may clear when memory runs low, and tags it with a
 * key when built with a queue.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

public class SoftRefBitmap extends SoftReference<Bitmap> {

	public String mKey;

	public SoftRefBitmap(String key, Bitmap bitmap, ReferenceQueue<Bitmap> queue) {
		super(bitmap, queue);
		this.mKey = key;
	}

	public SoftRefBitmap(Bitmap bitmap) {
		super(bitmap);
	}
}

package com.raltanor.headportrait.activities.adjust;

import android.graphics.Bitmap;

import com.raltanor.headportrait.text.tail.TransformMatrix;

/** A bitmap that CView draws where its matrix places it. */
public class StickerItem {
	public Bitmap bitmap;
	public TransformMatrix matrix;
}

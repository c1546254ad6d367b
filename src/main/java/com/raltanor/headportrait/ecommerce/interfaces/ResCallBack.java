/*
 * Delivers one bundle of image result data (a bitmap, a map of named Matrix objects, two float
 * arrays, id strings, a flag and a frame style map) and separately signals completion through
 * onFinished.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.HashMap;
import java.util.LinkedHashMap;

public interface ResCallBack {
	void onResultReady(Bitmap commodityImage, HashMap<String, Matrix> matrixArray, String typeId, float[] src, float[] dst, String boximgInfo, boolean b, String sortIds, LinkedHashMap<String, String> FrameStyleHashMap);

	void onFinished();
}

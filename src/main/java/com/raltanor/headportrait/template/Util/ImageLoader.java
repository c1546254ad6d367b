/*
 * Shows an image file in this ImageView after decoding it off the main thread. loadImage stores
 * the path, target size and optional transform, cancels any earlier decode, and runs a new
 * DecodeBitmapTask on a lazily created cached thread pool. The task reads the image bounds,
 * decodes a subsampled bitmap, and rotates it by the degree that BitmapUtils.readPictureDegree
 * returns. Back on the main thread it applies the transform and displays the result, which is kept
 * in currentBitmap until the view is detached.
 */
package com.raltanor.headportrait.template.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.headportrait.utils.BitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片，可以放缩到ImageView的比例大小，也可以按原图设置大小
 * 
 */
public class ImageLoader extends ImageView {
	public Context context = null;


	private DecodeBitmapTask decodeTask = null;
	/**
	 * When true, the decode is subsampled toward viewWidth by viewHeight; when false, toward a
	 * fixed 4000 by 4000.
	 */
	private Boolean scaleToView = true;//是否按控件的比例载入图片
	private String imagePath = null;//图片的路径
	private int viewWidth = 0;
	private int viewHeight = 0;
	private ImageBitmapChange bitmapChange = null;
	private Bitmap currentBitmap = null;

	public ImageLoader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ImageLoader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private ExecutorService executor;

	/**
	 * The task reads scaleToView, viewWidth, viewHeight and bitmapChange from the view itself
	 * rather than from copies, so each call also changes them for any task still running.
	 */
	public void loadImage(String imagePath, boolean scaleToView, int viewWidth, int viewHeight, ImageBitmapChange bitmapChange) {
		this.scaleToView = scaleToView;
		this.imagePath = imagePath;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		// A cancelled AsyncTask delivers its result to onCancelled instead of onPostExecute, so
		// the old decode's bitmap is recycled rather than shown.
		if (decodeTask != null) {
			decodeTask.cancel(true);
			decodeTask = null;
		}
		this.bitmapChange = bitmapChange;
		decodeTask = new DecodeBitmapTask(this.imagePath);
		if (executor == null)
			executor = Executors.newCachedThreadPool();
		decodeTask.executeOnExecutor(executor);
	}

	/**
	 * Recycles the shown bitmap and clears the view so it cannot draw recycled pixels; a
	 * reattached view stays blank until loadImage is called again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			currentBitmap.recycle();
			currentBitmap = null;
			setImageBitmap(null);
		}
	}

	public interface ImageBitmapChange {
		public Bitmap transform(Bitmap image);
	}

	public class DecodeBitmapTask extends AsyncTask<Void, Bitmap, Bitmap> {

		String path = null;

		public DecodeBitmapTask(String path) {
			this.path = path;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}

		/**
		 * The bitmap is null when decoding failed and is still passed to transform, so any
		 * ImageBitmapChange must accept null.
		 */
		protected void showBitmap(Bitmap bitmap) {
			if (bitmapChange != null)
				bitmap = bitmapChange.transform(bitmap);
			setImageBitmap(bitmap);
			currentBitmap = bitmap;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return decodeBitmap();
		}

		protected Bitmap decodeBitmap() {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bitmap bitmap = null;

			// With inJustDecodeBounds set, this call fills only outWidth and outHeight without
			// allocating pixels, giving the bounds the sample-size calculation needs.
			BitmapFactory.decodeFile(path, options);
			if (scaleToView) {
				options.inSampleSize = BitmapUtils.calculateInSampleSize(options, viewWidth, viewHeight);
			} else {
				options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 4000, 4000);
			}
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null)
				return null;
			int degree = 0;
			if (path != null && path != "" && !path.isEmpty()) {
				degree = BitmapUtils.readPictureDegree(path);
			}
			// For a 90-degree reading, a 400 by 300 bitmap becomes 300 by 400; the source is
			// recycled only when createBitmap returned a different object.
			if (degree != 0) {
				int iw = bitmap.getWidth();
				int ih = bitmap.getHeight();
				Matrix rm = new Matrix();
				rm.postRotate(degree, iw / 2, ih / 2);
				Bitmap bmModuleOriginal = Bitmap.createBitmap(bitmap, 0, 0, iw, ih, rm, true);
				if (bmModuleOriginal != bitmap) {
					bitmap.recycle();
					bitmap = bmModuleOriginal;
				}
			}
			return bitmap;
		}

		@Override
		protected void onCancelled(Bitmap result) {
			recycleBitmap(result);
		}

		protected void recycleBitmap(Bitmap result) {
			if (result != null && !result.isRecycled()) {
				result.recycle();
				result = null;
			}
			super.onCancelled(result);
		}

	}
}

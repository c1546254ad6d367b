/*
 * Decodes local image files into thumbnails off the UI thread and hands them back through
 * NativeImageCallBack. loadNativeImage starts an ImageLoader task on the shared two-thread pool.
 * The task's background step calls decodeThumbBitmapForFile, which reads the image size, picks a
 * sample size with computeScale, decodes, and rotates by the angle that
 * BitmapUtils.readPictureDegree returns. The result, or null on any error, reaches the callback on
 * the UI thread. A separate static cached pool is offered through GetImageCachePool.
 */
package com.raltanor.headportrait.community.imagescan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;

import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NativeImageLoader {
	private ImageLoader downLoader = null;

	/**
	 * Only the most recently started task is tracked, so earlier loads keep running. A cancelled
	 * AsyncTask skips onPostExecute, so its callback never fires.
	 */
	public void cancelThread(){
		if(downLoader != null && !downLoader.isCancelled()){
			downLoader.cancel(true);
		}
	}


	/**
	 * Returns true only while a tracked task exists and has not been cancelled.
	 */
	public boolean iscanceled(){
		if(downLoader != null && !downLoader.isCancelled()){
			return true;
		}else{
			return false;
		}
	}


	
	public void loadNativeImage(boolean Local,String imagePath,Point mPoint, NativeImageCallBack mCallBack) {
		// Every call replaces the tracked task, and that task is what cancelThread and iscanceled
		// see.
		downLoader=new ImageLoader(imagePath, mPoint, mCallBack);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				downLoader.executeOnExecutor(CustomThreadPool.GetInstance().getExecutorService());
			} else {
				downLoader.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	class ImageLoader extends AsyncTask<String, Integer, Bitmap> {
		private String path = null;
		private NativeImageCallBack mCallBack = null;
		private Point mPoint = null;

		public ImageLoader(String path, Point mPoint, NativeImageCallBack mCallBack) {
			this.path = path;
			this.mPoint = mPoint;
			this.mCallBack = mCallBack;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
            // A null point sends 0 for both sides, which computeScale turns into half the screen
            // size.
            return decodeThumbBitmapForFile(path, mPoint == null ? 0 : mPoint.x, mPoint == null ? 0 : mPoint.y);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			mCallBack.onImageLoader(result, path);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

    }

	private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
	// 设置为ture只获取图片大小
	try {
			//只解码边缘区域，获取图片的尺寸
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only outWidth and outHeight, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			// 返回为空
			int scale = computeScale(opts, viewWidth, viewHeight);
			opts.inSampleSize = scale;
			opts.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeFile(path, opts);
			
			int rotationAngle = 0;
			if (path != null && path != "" && !path.isEmpty()) {
				rotationAngle = BitmapUtils.readPictureDegree(path);
			}
			
			if(rotationAngle != 0){
				int cur_weight = bmp.getWidth();
				int cur_height = bmp.getHeight();
                
				Matrix mat = new Matrix ();
				mat.postRotate(rotationAngle, cur_weight/2, cur_height/2);
				Bitmap bmp_rotate = Bitmap.createBitmap(bmp, 0, 0, cur_weight, cur_height, mat, true);
				
				// createBitmap can return the same object, and recycling it then would destroy the
				// result.
				if(bmp_rotate == bmp) {
                } else {
					bmp.recycle();
					bmp = bmp_rotate;
                }
			}
			return bmp;

	}catch (Exception e) {
		e.printStackTrace();
		return null;
	}

	}

	//计算大缩放比
	private int computeScale(BitmapFactory.Options options, int viewWidth, int viewHeight){
		// Zero on either side falls back to half the screen in both dimensions.
		if(viewWidth == 0|| viewHeight == 0){
			viewWidth = ScreenConstants.getScreenWidth()/2;
			viewHeight = ScreenConstants.getScreenHeight()/2;
		}
		float scale;
		if (options.outWidth <= viewWidth && options.outHeight <= viewHeight) {
			scale = 1.0f;
		} else {
			// When only one side exceeds the view, the smaller ratio is below 1 and truncates to
			// 0. For example, 1000x400 in a 540x960 view gives 1.85 and 0.42, so the result is 0,
			// which BitmapFactory treats as no subsampling.
			float widthScale = options.outWidth / (float) viewWidth;
			float heightScale = options.outHeight / (float) viewHeight;
			//选择缩放比例
			scale = widthScale < heightScale ? widthScale : heightScale;
		}
		// The ratios divide by viewWidth and viewHeight, and the smaller one is kept and truncated.
		// Example: 3000x2000 with a 540x540 view gives 5.55 and 3.70, so the result is 3.
		return (int) scale;
	}
 
	/**
	 * 
	 *传送一个回调对象
	 */
	public interface NativeImageCallBack {
		public void onImageLoader(Bitmap bitmap, String Path);
	}





    static private ExecutorService cachedThreadPool;

    private static ExecutorService newCachedThreadPool() {
        // Five threads stay alive. Extra threads are created without limit because a
        // SynchronousQueue holds no tasks, and idle extras end after 60 seconds.
        return  new ThreadPoolExecutor(5, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    public static synchronized ExecutorService GetImageCachePool() {
        if (cachedThreadPool == null) {
            cachedThreadPool = newCachedThreadPool();
        }
        return cachedThreadPool;
    }

}

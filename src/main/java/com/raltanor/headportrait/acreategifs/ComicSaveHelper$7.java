/*
 * Builds three JPEGs at quality 80 in the cache dir from one render: a plain copy, a copy with the
 * share_icon_erweima_normal drawable at the bottom-right, and a copy with the watermark asset at
 * the bottom-left. They are reported as watermarked, plain and QR through
 * ComicSaveHelperListerner2, with 0.3, 0.6 and 1.0 sent to progressListener as each file is
 * written. The fields, including activity for the drawable, are read by the callbacks and must be
 * set before execute; failure or cancellation deletes all three files.
 */
package com.raltanor.headportrait.acreategifs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.raltanor.common.listener.LoadingProcessInterface;
import com.raltanor.headportrait.R;
import com.raltanor.utils.Print;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class ComicSaveHelper$7 extends AsyncTask<Void, Float, Boolean> {
	String fileName;
	String secondFileName;
	String thirdFileName;
	Bitmap sourceBitmap;
	float scale;
	Activity activity;
	ComicSaveHelper.ComicSaveHelperListerner2 listener;
	LoadingProcessInterface progressListener;

	@Override
	protected Boolean doInBackground(Void ... arg0){
		Print.d("sqc", "ComicSaveHelper  doInBackground: start");
		//渲染
		int imgNum = DrawControl.instance.buildFrames();
		Bitmap[] bitmaps = new Bitmap[imgNum];
		try{
			// All three files are created or emptied up front, and deletePartialFiles removes
			// every one of them whatever stage a failure reaches.
			File file = ComicSaveHelper.createFile(ComicSaveHelper.getCacheDir(), fileName);
			//第二份
			File f = ComicSaveHelper.createFile(ComicSaveHelper.getCacheDir(), secondFileName);
			//第三份
			File fileT = ComicSaveHelper.createFile(ComicSaveHelper.getCacheDir(), thirdFileName);
			Bitmap bitmap = ComicSaveHelper.renderScaled(this.sourceBitmap, 1);
			if(scale != 1){
				int w = this.sourceBitmap.getWidth();
				int h = this.sourceBitmap.getHeight();

				Matrix matrixtemp = new Matrix();
				matrixtemp.postScale(scale, scale);

				// w and h are the source size, which renderScaled keeps, so the whole render is
				// resized: 540x960 with scale 2 becomes 1080x1920.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrixtemp, true);
			}
			//生成第二份jpg图片
			BufferedOutputStream fStum = new BufferedOutputStream(new FileOutputStream(f));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fStum);
			fStum.close();

			publishProgress(0.3f);

			//生成第三份带二维码的jpg图片
			Bitmap b2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon_erweima_normal);
			//先把二维码小图片放大到合适尺寸
			Bitmap bbb = ComicSaveHelper.renderScaled(b2, 1);
			// The icon is resized by the same scale as the picture, so it keeps its size relative
			// to it.
			if(scale != 1){
				int w = b2.getWidth();
				int h = b2.getHeight();
				Matrix matrix3 = new Matrix();
				matrix3.postScale(scale, scale);
				bbb = Bitmap.createBitmap(bbb, 0, 0, w, h, matrix3, true);
			}
			// A fresh bitmap of the same size and config receives the picture and the icon,
			// leaving bitmap free of the icon for the watermarked copy.
			Bitmap bbb2 = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), bitmap.getConfig());
			Canvas canvas2 = new Canvas(bbb2);
			// The picture fills bbb2 at its origin; the icon then sits 20 px in from the right and
			// bottom edges: a 200x200 icon on 1080x1920 goes to (860, 1700).
			canvas2.drawBitmap(bitmap, new Matrix(), null);//画source
			//在source的右下角画watermark
			canvas2.drawBitmap(bbb, bitmap.getWidth() - bbb.getWidth() - 20,
					bitmap.getHeight() - bbb.getHeight() - 20, null);
			BufferedOutputStream fStumT = new BufferedOutputStream(new FileOutputStream(fileT));
			bbb2.compress(Bitmap.CompressFormat.JPEG, 80, fStumT);
			fStumT.close();
			publishProgress(0.6f);

			//生成第一份带水印的jpg图片
			Canvas canvas = new Canvas(bitmap);
			Bitmap btemp = ComicSaveHelper.decodeWatermarkIcon();
			// The watermark is stretched to a third of the width and a third of that in height:
			// width 1080 gives 356x118, placed at x 0, y height minus 118.
			int btempW = (int) (bitmap.getWidth() * 0.33f);
			int btempH = btempW / 3;
			Matrix tmatrix = new Matrix();
			tmatrix.postScale(btempW / (float) btemp.getWidth(), btempH / (float) btemp.getHeight(), 0, 0);
			tmatrix.postTranslate(0, bitmap.getHeight() - btempH - 0);
			Paint bpaint = new Paint();
			bpaint.setFilterBitmap(true);
			canvas.drawBitmap(btemp, tmatrix, bpaint);
			BufferedOutputStream fStum3 = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fStum3);
			fStum3.close();
			publishProgress(1f);
			return true;
		}catch(Exception e){
			// Any exception, from file I/O or a missing asset, removes all three files.
			deletePartialFiles();
			return false;
		}finally{
			for(int i = 0; i < imgNum; i++){
				Bitmap bitmap = bitmaps[i];
				if(bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean aBoolean){
		if(!aBoolean){
			File file = new File(ComicSaveHelper.getCacheDir(), fileName);
			if(file.exists()) file.delete();

			ComicSaveHelper.notifyError(this.listener, ComicSaveHelper.getStringById(R.string.camera_texture_save_failed));
		}else{
			ComicSaveHelper.notifySuccess(this.listener, new File(ComicSaveHelper.getCacheDir(), fileName).getAbsolutePath(), new File(ComicSaveHelper.getCacheDir(), secondFileName).getAbsolutePath(), new File(ComicSaveHelper.getCacheDir(), thirdFileName).getAbsolutePath());
		}
	}

	@Override
	protected void onProgressUpdate(Float ... values){
		// values[0] is one of 0.3, 0.6 or 1.0 from doInBackground.
		if(progressListener != null)
			progressListener.setProgress(values[0]);
	}

	@Override
	protected void onCancelled(){
		// Cancellation skips onPostExecute, so the busy flag is cleared here; the empty message
		// marks a cancel.
		ComicSaveHelper.isSaving = false;
		deletePartialFiles();
		ComicSaveHelper.notifyError(this.listener, "");
	}

	/**
	 * Deletes each of the three cache files that exists; used by the catch in doInBackground and
	 * by onCancelled.
	 */
	private void deletePartialFiles(){
		File file = new File(ComicSaveHelper.getCacheDir(), fileName);
		if(file.exists()) file.delete();
		File file2 = new File(ComicSaveHelper.getCacheDir(), secondFileName);
		if(file2.exists()) file2.delete();
		File file3 = new File(ComicSaveHelper.getCacheDir(), thirdFileName);
		if(file3.exists()) file3.delete();
	}
}

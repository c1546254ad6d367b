/*
 * Renders DrawControl's current frame over sourceBitmap, resizes the result by scale, draws the
 * watermark asset over the bottom-left corner and writes a JPEG under Util.saveDir. The fields are
 * read only by the task callbacks, so they must be filled in before the task is executed. Failure
 * and cancellation both delete the file and report through notifyError, which clears
 * ComicSaveHelper.isSaving.
 */
package com.raltanor.headportrait.acreategifs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes one watermarked JPEG at quality 80 to Util.saveDir and reports it in the first slot of
 * ComicSaveHelperListerner2.
 */
final class ComicSaveHelper$10 extends AsyncTask<Void, Float, Boolean> {
	String fileName;
	Bitmap sourceBitmap;
	float scale;
	ComicSaveHelper.ComicSaveHelperListerner2 listener;

	@Override
	protected Boolean doInBackground(Void ... arg0){
		Print.d("sqc", "ComicSaveHelper  doInBackground: start");
		//渲染
		int imgNum = DrawControl.instance.buildFrames();
		Bitmap[] bitmaps = new Bitmap[imgNum];
		try{
			// createFile makes the folder and leaves an empty file, which the catch removes if a
			// later step throws.
			File file = ComicSaveHelper.createFile(Util.saveDir, fileName);
			Bitmap bitmap = ComicSaveHelper.renderScaled(this.sourceBitmap, 1.0f);
			if(this.scale != 1){
				int w = this.sourceBitmap.getWidth();
				int h = this.sourceBitmap.getHeight();

				Matrix matrixtemp = new Matrix();
				matrixtemp.postScale(this.scale, this.scale);

				// w and h are the source size, which renderScaled keeps, so the whole render is
				// resized: 540x960 with scale 2 becomes 1080x1920.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrixtemp, true);
			}
			//在左下角画水印
			Canvas canvas = new Canvas(bitmap);
			Bitmap btemp = ComicSaveHelper.decodeWatermarkIcon();
			// The icon is stretched to a third of the width and a third of that in height: width
			// 1080 gives 356x118, moved to x 0, y height minus 118.
			int btempW = (int) (bitmap.getWidth() * 0.33f);
			int btempH = btempW / 3;
			Matrix tmatrix = new Matrix();
			tmatrix.postScale(btempW / (float) btemp.getWidth(), btempH / (float) btemp.getHeight(), 0, 0);
			tmatrix.postTranslate(0, bitmap.getHeight() - btempH - 0);
			Paint bpaint = new Paint();
			bpaint.setFilterBitmap(true);
			canvas.drawBitmap(btemp, tmatrix, bpaint);
			BufferedOutputStream fStum = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fStum);
			fStum.close();
			return true;
		}catch(Exception e){
			// Any exception, from the file, the compression or a missing watermark asset, ends
			// here and removes the partly written file.
			File file = new File(Util.saveDir, fileName);
			if(file.exists()) file.delete();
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
			File file = new File(Util.saveDir, fileName);
			if(file.exists()) file.delete();

			ComicSaveHelper.notifyError(this.listener, ComicSaveHelper.getStringById(R.string.camera_texture_save_failed));
		}else{
			// Only the first slot carries a path; the other two are empty strings.
			ComicSaveHelper.notifySuccess(this.listener, new File(Util.saveDir, fileName).getAbsolutePath(), "", "");
		}
	}

	@Override
	protected void onProgressUpdate(Float ... values){
	}

	@Override
	protected void onCancelled(){
		// Cancellation skips onPostExecute, so the flag and the file are handled here; the empty
		// message marks a cancel.
		ComicSaveHelper.isSaving = false;
		File file = new File(Util.saveDir, fileName);
		if(file.exists()) file.delete();
		ComicSaveHelper.notifyError(this.listener, "");
	}
}

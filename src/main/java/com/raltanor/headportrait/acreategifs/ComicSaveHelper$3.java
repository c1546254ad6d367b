/*
 * Runs the video or GIF save started by saveAnimation. doInBackground renders each DrawControl
 * frame over the resized bitmap and stores it in the cache "test" folder; onPostExecute then
 * starts EpEditor.pic2video, whose listener ComicSaveHelper$3$1 chains the merge or GIF step.
 * Those later steps end in handleSuccess or handleFailure, which remove test.mp4 and the frame
 * folder and report through the listener, clearing isSaving.
 */
package com.raltanor.headportrait.acreategifs;

import VideoHandle.EpEditor;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.raltanor.common.listener.LoadingProcessInterface;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

final class ComicSaveHelper$3 extends AsyncTask<Void, Float, Boolean> {
	final Bitmap bitmap;
	final float scale;
	final String fileName;
	final ComicSaveHelper.ComicSaveHelperListerner listener;
	final LoadingProcessInterface progressListener;
	/**
	 * Holds saveAnimation's isGif: true sends test.mp4 through the GIF conversion, false through
	 * the three-way merge.
	 */
	final boolean isAnimation;
	/**
	 * Created empty by saveAnimation; the last editor step writes into it.
	 */
	final File outputFile;

	ComicSaveHelper$3(Bitmap bitmap, float scale, String fileName, ComicSaveHelper.ComicSaveHelperListerner listener, LoadingProcessInterface progressListener, boolean isGif, File outputFile){
		this.bitmap = bitmap;
		this.scale = scale;
		this.fileName = fileName;
		this.listener = listener;
		this.progressListener = progressListener;
		this.isAnimation = isGif;
		this.outputFile = outputFile;
	}

	@Override
	protected Boolean doInBackground(Void ... arg0){
		//渲染
		int imgNum = DrawControl.instance.buildFrames();
		try{
			//生成视频需要的Bitmap序列
			ComicSaveHelper.clearTestFolder();

			// Old frames and video are removed first so no earlier run's images join this
			// sequence.
			ComicSaveHelper.clearTestVideo();
			for(int i = 0; i < imgNum && !isCancelled(); i++){
				if(i < imgNum - 1){
					float progress = (i + 1.0f) / imgNum;
					publishProgress(progress);
				}
				// The drawing is scaled by the same factor saveAnimation resized the bitmap with,
				// so whatever drawFrame draws is enlarged to match.
				Bitmap bitmap = ComicSaveHelper.renderScaled(this.bitmap, scale);

				String prefix = "";
				if(i < 10){
					prefix = "0";
				}
				String name = prefix + i;
				Util.saveBitmap(bitmap, ComicSaveHelper.getCacheDir() + File.separator + "test", "image" + name);

				// Each frame is recycled right after it is written, so only one rendered frame is
				// held at a time.
				bitmap.recycle();
			}
			// The MP4 path later gets 1.0 from the merge listener; the GIF path stops at 0.99.
			publishProgress(0.99f);
		}catch(Exception e){
			File file = new File(ComicSaveHelper.getCacheDir(), fileName);
			if(file.exists()) file.delete();
			return false;
		}
		return true;
	}

	void handleFailure(){
		File file = new File(ComicSaveHelper.getCacheDir(), fileName);
		if(file.exists()) file.delete();
		ComicSaveHelper.notifySaveError(listener, ComicSaveHelper.getStringById(R.string.camera_texture_save_failed));
		ComicSaveHelper.clearTestVideo();
		ComicSaveHelper.clearTestFolder();
	}

	@Override
	protected void onPostExecute(Boolean aBoolean){
		if(!aBoolean){
			handleFailure();
		}else{
			//接下来是生成视频文件的过程
			EpEditor.pic2video(ComicSaveHelper.getCacheDir() + File.separator + "test" + File.separator + "image%2d.jpg", new File(ComicSaveHelper.getCacheDir(), "test.mp4").getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight(), 10.0f, new ComicSaveHelper$3$1(this));
		}
	}

	@Override
	protected void onProgressUpdate(Float ... values){
		if(progressListener != null) progressListener.setProgress(values[0]);
	}

	//供编辑回调发布进度
	void postProgress(Float progress){
		// publishProgress is protected in AsyncTask, so the editor listeners, which are separate
		// classes, post progress through this method.
		publishProgress(progress);
	}

	void handleSuccess(){
		ComicSaveHelper.clearTestVideo();
		ComicSaveHelper.clearTestFolder();
		// The reported path is cacheDir/fileName, the same file as outputFile from saveAnimation.
		ComicSaveHelper.notifySaveSuccess(listener, new File(ComicSaveHelper.getCacheDir(), fileName).getAbsolutePath());
	}

	@Override
	protected void onCancelled(){
		ComicSaveHelper.isSaving = false;
		File file = new File(ComicSaveHelper.getCacheDir(), fileName);
		if(file.exists()) file.delete();
		ComicSaveHelper.notifySaveError(listener, "");
	}
}

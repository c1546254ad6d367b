/*
 * Renders every DrawControl frame over sourceBitmap, saves the frames as numbered images in the
 * cache "test" folder and turns them into cacheDir/test.mp4 with EpEditor.pic2video. When that
 * succeeds the clip is merged three times over into the file named fileName, and when the merge
 * succeeds test.mp4 is cut to a 480-wide GIF named outputName through execFfmpeg. The editor
 * listeners share the one-element isSuc array, which any of their failures sets to false and which
 * decides the return value. The fields are read by the callbacks, so they must be set before
 * execute.
 */
package com.raltanor.headportrait.acreategifs;

import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.raltanor.common.listener.LoadingProcessInterface;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.File;
import java.util.ArrayList;

final class ComicSaveHelper$2 extends AsyncTask<Void, Float, Boolean> {
	String fileName;
	Bitmap sourceBitmap;
	float scale;
	LoadingProcessInterface progressListener;
	ComicSaveHelper.ComicSaveHelperListerner listener;
	String outputName;

	@Override
	protected Boolean doInBackground(Void ... arg0){
		//渲染
		int imgNum = DrawControl.instance.buildFrames();
		Bitmap[] bitmaps = new Bitmap[imgNum];
		// A one-element array so the anonymous listeners below can change it; a captured local
		// must be final.
		final boolean[] isSuc = new boolean[]{true};
		try{
			//生成gif需要的Bitmap序列
			final File fileg = ComicSaveHelper.createFile(ComicSaveHelper.getCacheDir(), fileName);
			// Stops early when cancelled; frames not reached stay null in bitmaps.
			for(int i = 0; i < imgNum && !isCancelled(); i++){
				if(i < imgNum - 1){
					// Frame i reports (i+1)/imgNum, skipped on the last frame: with 4 frames it
					// sends 0.25, 0.5 and 0.75, then 0.99 once every frame is on disk.
					float progress = (i + 1.0f) / imgNum;
					publishProgress(progress);
				}
				// This is true only on the last iteration, where DrawControl.instance.buildFrames() is called once
				// more.
				if((i + 1) % imgNum == 0){
					DrawControl.instance.buildFrames();
				}
				// Each frame is drawn over sourceBitmap with the drawing scaled by scale; the
				// result keeps sourceBitmap's size.
				bitmaps[i] = ComicSaveHelper.renderScaled(this.sourceBitmap, this.scale);
			}
			//接下来是生成视频文件的过程
			File f1 = new File(ComicSaveHelper.getCacheDir() + File.separator + "test");
			// Frames and video left from an earlier run are removed so the numbered sequence and
			// test.mp4 start fresh.
			if(f1.exists()){
				Util.deleteRecursively(f1);
			}
			File f2 = new File(ComicSaveHelper.getCacheDir(), "test.mp4");
			if(f2.exists()){
				f2.delete();
			}
			for(int i = 0; i < bitmaps.length; i++){
				String prefix = "";
				// Indexes below 10 get a leading zero, so names run image00 to image09 and then
				// image10, image11, two digits like the image%2d.jpg pattern handed to pic2video.
				if(i < 10){
					prefix = "0";
				}
				String name = prefix + i;
				Util.saveBitmap(bitmaps[i], ComicSaveHelper.getCacheDir() + File.separator + "test", "image" + name);
			}
			publishProgress(0.99f);
			// The frames become a video of sourceBitmap's size with 10.0f passed as the frame
			// rate.
			EpEditor.pic2video(ComicSaveHelper.getCacheDir() + File.separator + "test" + File.separator + "image%2d.jpg", new File(ComicSaveHelper.getCacheDir(), "test.mp4").getAbsolutePath(), this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), 10.0f, new OnEditorListener(){
				@Override
				public void onProgress(float percent){
					Log.d("sqc", "onProgress  " + percent);
				}

				@Override
				public void onSuccess(){
					Log.d("sqc", "onsuc");

					// The frame folder is no longer needed once test.mp4 exists.
					File deleteFolder = new File(ComicSaveHelper.getCacheDir() + File.separator + "test");
					if(deleteFolder.exists())
						Util.deleteRecursively(deleteFolder);
					ArrayList<EpVideo> epVideoList = new ArrayList<>();
					//同一视频拼接3次
					epVideoList.add(new EpVideo(new File(ComicSaveHelper.getCacheDir(), "test.mp4").getAbsolutePath()));
					epVideoList.add(new EpVideo(new File(ComicSaveHelper.getCacheDir(), "test.mp4").getAbsolutePath()));
					epVideoList.add(new EpVideo(new File(ComicSaveHelper.getCacheDir(), "test.mp4").getAbsolutePath()));
					// The merged video is written to fileg, the file created under the cache dir
					// for fileName, at sourceBitmap's size with frame rate and bit rate both set
					// to 10.
					EpEditor.OutputOption outputOption = new EpEditor.OutputOption(fileg.getAbsolutePath());
					outputOption.setWidth(sourceBitmap.getWidth());
					outputOption.setHeight(sourceBitmap.getHeight());
					outputOption.frameRate = (10);
					outputOption.bitRate = (10);
					EpEditor.merge(epVideoList, outputOption, new OnEditorListener(){
						@Override
						public void onProgress(float percent){
							Print.d("sqc", "ComicSaveHelper  onProgress: " + percent);
						}

						@Override
						public void onSuccess(){
							//视频生成完毕，开始生成gif
							String videoPath = new File(ComicSaveHelper.getCacheDir(), "test.mp4").getAbsolutePath();
							long videoTime = VideoUitls.getDuration(videoPath);
							int outputWidth = sourceBitmap.getWidth();
							int outputHeight = sourceBitmap.getHeight();
							// This local scale is width over height and hides the field: 1080x1920
							// gives 0.5625, so height is (int)(480 / 0.5625) = 853.
							float scale = outputWidth * 1.0f / outputHeight;
							int targetHeight = 480;
							int height = (int) (targetHeight / scale);
							CmdList cmd = new CmdList();
							cmd.append("ffmpeg");
							cmd.append("-y");
							cmd.append("-i");
							cmd.append(videoPath);
							cmd.append("-ss");
							cmd.append(0);
							cmd.append("-t");
							// -ss 0 with -t set to the measured duration converts the whole clip.
							cmd.append(videoTime);
							cmd.append("-s");
							// The first number of -s is the output width, so the GIF is 480 wide
							// with the height that keeps the aspect: 480x853 in the example above.
							cmd.append(targetHeight + "x" + height);
							cmd.append("-f");
							cmd.append("gif");
							// The GIF goes to outputName in the cache dir, a different name from
							// the fileName that onPostExecute reports.
							cmd.append(new File(ComicSaveHelper.getCacheDir(), outputName).getAbsolutePath());
							ComicSaveHelper.execFfmpeg(cmd, videoTime, new OnEditorListener(){
								@Override
								public void onProgress(float percent){
								}

								@Override
								public void onSuccess(){
									// test.mp4 is removed only after the GIF has been written from
									// it.
									File file = new File(ComicSaveHelper.getCacheDir(), "test.mp4");
									if(file.exists()) file.delete();
								}

								@Override
								public void onFailure(){
									isSuc[0] = false;
								}
							});
							publishProgress(1f);
						}

						@Override
						public void onFailure(){
							Print.d("sqc", "ComicSaveHelper  onFailure: ");
							isSuc[0] = false;
						}
					});
				}

				@Override
				public void onFailure(){
					Log.d("sqc", "onFailure");
					isSuc[0] = false;
				}
			});
		}catch(Exception e){
			File file = new File(ComicSaveHelper.getCacheDir(), fileName);
			if(file.exists()) file.delete();
			return false;
		}finally{
			for(int i = 0; i < imgNum; i++){
				Bitmap bitmap = bitmaps[i];
				if(bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
			}
		}
		if(isSuc[0] == false)
			return false;
		return true;
	}

	@Override
	protected void onPostExecute(Boolean aBoolean){
		if(!aBoolean){
			File file = new File(ComicSaveHelper.getCacheDir(), fileName);
			if(file.exists()) file.delete();
			ComicSaveHelper.notifySaveError(listener, ComicSaveHelper.getStringById(R.string.camera_texture_save_failed));
		}else{
			// The success path is under cacheDir, not Util.saveDir.
			ComicSaveHelper.notifySaveSuccess(listener, new File(ComicSaveHelper.getCacheDir(), fileName).getAbsolutePath());
		}
	}

	@Override
	protected void onProgressUpdate(Float ... values){
		// Runs on the UI thread with the fraction between 0 and 1 sent by publishProgress.
		if(progressListener != null) progressListener.setProgress(values[0]);
	}

	@Override
	protected void onCancelled(){
		// Cancellation skips onPostExecute, so the busy flag and the output file are handled here.
		ComicSaveHelper.isSaving = false;
		File file = new File(ComicSaveHelper.getCacheDir(), fileName);
		if(file.exists()) file.delete();
		ComicSaveHelper.notifySaveError(listener, "");
	}
}

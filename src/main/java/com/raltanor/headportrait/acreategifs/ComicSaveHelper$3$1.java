/*
 * Handles the end of turning the cache "test" frames into test.mp4 for a ComicSaveHelper$3 task.
 * For a video save it merges three copies of test.mp4 into the task's output file; for a GIF it
 * converts test.mp4 into that file through execFfmpeg. Each next step reports through a listener
 * that calls back into the same task, and a failure here goes straight to task.handleFailure.
 */
package com.raltanor.headportrait.acreategifs;

import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

class ComicSaveHelper$3$1 implements OnEditorListener {
	final ComicSaveHelper$3 task;

	ComicSaveHelper$3$1(ComicSaveHelper$3 task){
		this.task = task;
	}

	@Override
	public void onProgress(float percent){
		Log.d("sqc", "onProgress  " + percent);
	}

	@Override
	public void onSuccess(){
		Log.d("sqc", "onsuc");

		// isAnimation holds the isGif argument of saveAnimation, so false means an MP4 save.
		if(task.isAnimation == false){
			ArrayList<EpVideo> epVideoList = new ArrayList<>();
			//三次
			epVideoList.add(new EpVideo(new File(ComicSaveHelper.getCacheDir(), "test.mp4").getAbsolutePath()));
			epVideoList.add(new EpVideo(new File(ComicSaveHelper.getCacheDir(), "test.mp4").getAbsolutePath()));
			epVideoList.add(new EpVideo(new File(ComicSaveHelper.getCacheDir(), "test.mp4").getAbsolutePath()));
			EpEditor.OutputOption outputOption = new EpEditor.OutputOption(task.outputFile.getAbsolutePath());
			outputOption.setWidth(task.bitmap.getWidth());
			outputOption.setHeight(task.bitmap.getHeight());
			outputOption.frameRate = (10);
			outputOption.bitRate = (10);
			EpEditor.merge(epVideoList, outputOption, new ComicSaveHelper$3$1$1(this));
		}else{
			//视频生成完毕，开始生成gif
			String videoPath = new File(ComicSaveHelper.getCacheDir(), "test.mp4").getAbsolutePath();
			long videoTime = VideoUitls.getDuration(videoPath);
			int outputWidth = task.bitmap.getWidth();
			int outputHeight = task.bitmap.getHeight();
			float scale = outputWidth * 1.0f / outputHeight;
			int targetHeight = 480;
			// scale is width over height: a 1080x1920 bitmap gives 0.5625 and height (int)(480 /
			// 0.5625) = 853, so -s gets 480x853, where 480 is the width.
			int height = (int) (targetHeight / scale);
			CmdList cmd = new CmdList();
			cmd.append("ffmpeg");
			cmd.append("-y");
			cmd.append("-i");
			cmd.append(videoPath);
			cmd.append("-ss");
			cmd.append(0);
			cmd.append("-t");
			// -ss 0 and -t with the measured duration cover the whole clip; the same duration is
			// also handed to execFfmpeg.
			cmd.append(videoTime);
			cmd.append("-s");
			cmd.append(targetHeight + "x" + height);
			cmd.append("-f");
			cmd.append("gif");
			cmd.append(task.outputFile.getAbsolutePath());
			ComicSaveHelper.execFfmpeg(cmd, videoTime, new ComicSaveHelper$3$1$2(this));
		}
	}

	@Override
	public void onFailure(){
		Log.d("sqc", "onFailure");

		task.handleFailure();
	}
}

/*
 * Finishes the gif chain once the frame images have been turned into test.mp4 in gifDir. The outer
 * task's useGifCmd picks the next step: joining copies of the clip into outputFile, or converting
 * the clip into a gif at outputFile. Each branch hands its result to a nested listener, which
 * calls the outer task's reportSuccess or reportFailure, so the listener is told only once the
 * last step ends.
 */
package net.telrevan.aimee.acreategifs;

import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import net.telrevan.aimee.utils.Util;

/**
 * Callback for the frames-to-video step that onPostExecute starts. Its failure ends in
 * reportFailure.
 */
class ComicSaveHelper$5$1 implements OnEditorListener {
   /**
    * The outer task, whose final fields supply the sizes, output file and mode.
    */
   final ComicSaveHelper$5 this$0;

   ComicSaveHelper$5$1(ComicSaveHelper$5 outer) {
      this.this$0 = outer;
   }

   public void onProgress(float progress) {
      Log.d("sqc", "onProgress  " + progress);
   }

   public void onFailure() {
      Log.d("sqc", "onFailure");
      this.this$0.reportFailure();
   }

   public void onSuccess() {
      Log.d("sqc", "onsuc");
      // useGifCmd chooses between joining four copies of test.mp4 into outputFile and converting
      // test.mp4 to a gif 800 wide.
      if(!this.this$0.val$useGifCmd) {
         ArrayList<EpVideo> videos = new ArrayList<>();
         // All four entries are the same test.mp4, so the output plays the clip four times in a
         // row.
         videos.add(new EpVideo((new File(Util.gifDir, "test.mp4")).getAbsolutePath()));
         videos.add(new EpVideo((new File(Util.gifDir, "test.mp4")).getAbsolutePath()));
         videos.add(new EpVideo((new File(Util.gifDir, "test.mp4")).getAbsolutePath()));
         videos.add(new EpVideo((new File(Util.gifDir, "test.mp4")).getAbsolutePath()));
         EpEditor.OutputOption option = new EpEditor.OutputOption(this.this$0.val$outputFile.getAbsolutePath());
         option.setWidth(this.this$0.val$width);
         option.setHeight(this.this$0.val$height);
         // 30 fps here, while pic2video encoded the clip at 10.
         option.frameRate = 30;
         option.bitRate = 10;
         EpEditor.merge(videos, option, new ComicSaveHelper$5$1$1(this));
      } else {
         String videoPath = (new File(Util.gifDir, "test.mp4")).getAbsolutePath();
         // Used both as the -t length, so the gif spans the whole clip, and as the total passed to
         // execCmd.
         long duration = VideoUitls.getDuration(videoPath);
         ComicSaveHelper$5 task = this.this$0;
         // Keeps the aspect ratio at 800 wide, e.g. 600x400 gives ratio 1.5 and "800x533". The
         // height is truncated.
         int gifHeight = (int)(800.0F / ((float)task.val$width * 1.0F / (float)task.val$height));
         CmdList cmd = new CmdList();
         // -y lets ffmpeg overwrite an existing outputFile.
         cmd.append("ffmpeg").append("-y").append("-i").append(videoPath).append("-ss").append(0).append("-t").append(duration).append("-s").append("800x" + gifHeight).append("-f").append("gif").append(this.this$0.val$outputFile.getAbsolutePath());
         ComicSaveHelper.execCmd(cmd, duration, new ComicSaveHelper$5$1$2(this));
      }

   }
}

/*
 * Builds a video and a GIF from one bitmap. The bitmap is scaled into DrawControl's frame count of
 * copies, written as numbered images under saveDir/test and encoded into test.mp4. Nested EpEditor
 * and ffmpeg callbacks then merge that clip into fileName and convert it to gifName. A one-element
 * succeeded array shared with those callbacks records failures. The result is read right after
 * pic2video returns, so it reflects only failures recorded by then. Progress fractions go to
 * progressListener on the UI thread, and listener receives the final outcome.
 */
package net.telrevan.aimee.acreategifs;

import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.raltanor.headportrait.R;
import com.raltanor.utils.Print;

import java.io.File;
import java.util.ArrayList;

import net.telrevan.aimee.utils.Util;
import net.telrevan.common.listener.LoadingProcessInterface;

class ComicSaveHelper$2 extends AsyncTask<Void, Float, Boolean> {
   Bitmap bitmap;
   String fileName;
   String gifName;
   ComicSaveHelper.ComicSaveHelperListerner listener;
   LoadingProcessInterface progressListener;
   float scale;

   @Override
   protected Boolean doInBackground(Void... args0) {
      int frameCount = DrawControl.instance.getFrameCount();
      Bitmap[] frames = new Bitmap[frameCount];
      // An array, because the anonymous listeners can only capture effectively final locals yet
      // must be able to set the flag to false.
      final boolean[] succeeded = new boolean[1];
      succeeded[0] = true;

      try {
         final File outputFile = ComicSaveHelper.createFile(ComicSaveHelper.saveDir, this.fileName);
         int next;
         // The loop stops early on cancellation. Progress is (index+1)/frameCount for every frame
         // but the last, so four frames publish 0.25, 0.5 and 0.75.
         for(int index = 0; index < frameCount && !this.isCancelled(); index = next) {
            if(index < frameCount - 1) {
               this.publishProgress(new Float[]{Float.valueOf((float)(index + 1) / (float)frameCount)});
            }

            next = index + 1;
            if(next % frameCount == 0) {
               DrawControl.instance.getFrameCount();
            }

            // Every entry is the same bitmap scaled by scale, so the animation shows one still
            // image over frameCount frames.
            frames[index] = ComicSaveHelper.scaleBitmap(this.bitmap, this.scale);
         }

         // Images and video left from an earlier run are removed first, so they cannot be mixed
         // into this output.
         File framesDir = new File(ComicSaveHelper.saveDir + File.separator + "test");
         if(framesDir.exists()) {
            Util.deleteDir(framesDir);
         }

         File videoFile = new File(ComicSaveHelper.saveDir, "test.mp4");
         if(videoFile.exists()) {
            videoFile.delete();
         }

         for(int index = 0; index < frameCount; index++) {
            String prefix = "";
            // Indices below 10 get a leading zero: index 3 becomes image03, and index 12 stays
            // image12.
            if(index < 10) {
               prefix = "0";
            }

            String number = prefix + index;
            Util.saveBitmap(frames[index], ComicSaveHelper.saveDir + File.separator + "test", "image" + number);
         }

         // 0.99 marks the frames as written. 1.0 follows only inside the merge success callback.
         this.publishProgress(new Float[]{Float.valueOf(0.99F)});
         String dir = ComicSaveHelper.saveDir;
         String separator = File.separator;
         // Frames -> test.mp4, then test.mp4 repeated into the output file and converted to a gif
         EpEditor.pic2video(dir + separator + "test" + separator + "image%2d.jpg", (new File(ComicSaveHelper.saveDir, "test.mp4")).getAbsolutePath(), this.bitmap.getWidth(), this.bitmap.getHeight(), 10.0F, new OnEditorListener() {
            @Override
            public void onSuccess() {
               Log.d("sqc", "onsuc");
               File testDir = new File(ComicSaveHelper.saveDir + File.separator + "test");
               if(testDir.exists()) {
                  Util.deleteDir(testDir);
               }

               // The clip is listed five times, so the merged output plays it five times in a row
               // at the bitmap's size.
               ArrayList<EpVideo> videos = new ArrayList<>();
               videos.add(new EpVideo((new File(ComicSaveHelper.saveDir, "test.mp4")).getAbsolutePath()));
               videos.add(new EpVideo((new File(ComicSaveHelper.saveDir, "test.mp4")).getAbsolutePath()));
               videos.add(new EpVideo((new File(ComicSaveHelper.saveDir, "test.mp4")).getAbsolutePath()));
               videos.add(new EpVideo((new File(ComicSaveHelper.saveDir, "test.mp4")).getAbsolutePath()));
               videos.add(new EpVideo((new File(ComicSaveHelper.saveDir, "test.mp4")).getAbsolutePath()));
               EpEditor.OutputOption option = new EpEditor.OutputOption(outputFile.getAbsolutePath());
               option.setWidth(ComicSaveHelper$2.this.bitmap.getWidth());
               option.setHeight(ComicSaveHelper$2.this.bitmap.getHeight());
               option.frameRate = 10;
               option.bitRate = 10;
               EpEditor.merge(videos, option, new OnEditorListener() {
                  @Override
                  public void onFailure() {
                     Print.d("sqc", "ComicSaveHelper  onFailure: ");
                     succeeded[0] = false;
                  }

                  @Override
                  public void onSuccess() {
                     String videoPath = (new File(ComicSaveHelper.saveDir, "test.mp4")).getAbsolutePath();
                     // The GIF is converted from test.mp4 itself, not from the merged file, over
                     // its full duration.
                     long duration = VideoUitls.getDuration(videoPath);
                     // Keeps the bitmap's aspect ratio at a fixed width of 480. For example,
                     // 1000x800 gives 480 / 1.25 = 384.
                     int gifHeight = (int)(480.0F / ((float)ComicSaveHelper$2.this.bitmap.getWidth() * 1.0F / (float)ComicSaveHelper$2.this.bitmap.getHeight()));
                     CmdList cmd = new CmdList();
                     // -y lets ffmpeg overwrite an existing gifName file.
                     cmd.append("ffmpeg").append("-y").append("-i").append(videoPath).append("-ss").append(0).append("-t").append(duration).append("-s").append("480x" + gifHeight).append("-f").append("gif").append((new File(ComicSaveHelper.saveDir, ComicSaveHelper$2.this.gifName)).getAbsolutePath());
                     ComicSaveHelper.execCmd(cmd, duration, new OnEditorListener() {
                        @Override
                        public void onSuccess() {
                           // The temporary video is deleted only after the GIF conversion
                           // succeeds.
                           File tempVideo = new File(ComicSaveHelper.saveDir, "test.mp4");
                           if(tempVideo.exists()) {
                              tempVideo.delete();
                           }
                        }

                        @Override
                        public void onProgress(float progress) {}

                        @Override
                        public void onFailure() {
                           succeeded[0] = false;
                        }
                     });
                     // Published right after execCmd is called, without waiting for its callbacks.
                     ComicSaveHelper$2.this.publishProgress(new Float[]{Float.valueOf(1.0F)});
                  }

                  @Override
                  public void onProgress(float progress) {
                     Print.d("sqc", "ComicSaveHelper  onProgress: " + progress);
                  }
               });
            }

            @Override
            public void onFailure() {
               Log.d("sqc", "onFailure");
               succeeded[0] = false;
            }

            @Override
            public void onProgress(float progress) {
               Log.d("sqc", "onProgress  " + progress);
            }
         });
      } catch (Exception e) {
         // Any exception during setup removes the output file. The finally block still recycles
         // every non-null frame.
         File file = new File(ComicSaveHelper.saveDir, this.fileName);
         if(file.exists()) {
            file.delete();
         }

         return Boolean.valueOf(false);
      } finally {
         for(int index = 0; index < frameCount; index++) {
            Bitmap frame = frames[index];
            if(frame != null && !frame.isRecycled()) {
               frame.recycle();
            }
         }
      }

      // A failure flagged by a callback before this point makes the result false even though
      // nothing threw.
      if(!succeeded[0]) {
         return Boolean.valueOf(false);
      }

      return Boolean.valueOf(true);
   }

   /**
    * Runs instead of onPostExecute after cancellation. It clears the shared isSaving flag, deletes
    * the output and reports failure with an empty message.
    */
   protected void onCancelled() {
      ComicSaveHelper.isSaving = false;
      File file = new File(ComicSaveHelper.saveDir, this.fileName);
      if(file.exists()) {
         file.delete();
      }

      ComicSaveHelper.notifyGifFailed(this.listener, "");
   }

   protected void onPostExecute(Boolean result) {
      if(!result.booleanValue()) {
         File file = new File(ComicSaveHelper.saveDir, this.fileName);
         if(file.exists()) {
            file.delete();
         }

         ComicSaveHelper.notifyGifFailed(this.listener, ComicSaveHelper.getString(R.string.camera_texture_save_failed));
      } else {
         // Only the merged video path under fileName is reported.
         ComicSaveHelper.notifyGifSaved(this.listener, (new File(ComicSaveHelper.saveDir, this.fileName)).getAbsolutePath());
      }

   }

   /**
    * Each publishProgress call here sends one fraction. Nothing is forwarded when progressListener
    * is null.
    */
   protected void onProgressUpdate(Float... values) {
      LoadingProcessInterface progressListener = this.progressListener;
      if(progressListener != null) {
         progressListener.onProgress(values[0]);
      }

   }
}

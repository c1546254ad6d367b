/*
 * Re-encodes an existing GIF file in two stages. doInBackground decodes srcPath, clears leftover
 * temporary frames and video, and writes each frame as numbered images under gifDir/test, repeated
 * according to its duration. onPostExecute hands those images to EpEditor.pic2video, and the
 * ComicSaveHelper$5$1 callbacks end the chain through postProgress, reportSuccess or
 * reportFailure. Both report methods clear the temporary files, and listener hears the outcome.
 */
package net.telrevan.aimee.acreategifs;

import VideoHandle.EpEditor;

import android.os.AsyncTask;

import com.raltanor.headportrait.R;
import com.raltanor.mcc.GIF;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.telrevan.aimee.utils.Util;
import net.telrevan.common.listener.LoadingProcessInterface;

class ComicSaveHelper$5 extends AsyncTask<Void, Float, Boolean> {
   final String val$gifName;
   final int val$height;
   final ComicSaveHelper.ComicSaveHelperListerner val$listener;
   final File val$outputFile;
   final LoadingProcessInterface val$progressListener;
   final String val$srcPath;
   final boolean val$useGifCmd;
   final int val$width;

   ComicSaveHelper$5(String srcPath, String gifName, ComicSaveHelper.ComicSaveHelperListerner listener, LoadingProcessInterface progressListener, int width, int height, boolean useGifCmd, File outputFile) {
      this.val$srcPath = srcPath;
      this.val$gifName = gifName;
      this.val$listener = listener;
      this.val$progressListener = progressListener;
      this.val$width = width;
      this.val$height = height;
      this.val$useGifCmd = useGifCmd;
      this.val$outputFile = outputFile;
   }

   protected Boolean doInBackground(Void... params) {
      InputStream stream = com.raltanor.utils.Util.readInSFromFile(this.val$srcPath);
      // A file that cannot be opened fails at once, before any temporary files are cleared.
      if(stream == null) {
         return Boolean.valueOf(false);
      }

      GIF.Frame[] frames;
      try {
         frames = GIF.decodeGIF(stream);
      } finally {
         try {
            stream.close();
         } catch (IOException e) {
         }
      }
      int frameCount = frames.length;
      try {
         ComicSaveHelper.clearTempFrames();
         ComicSaveHelper.clearTempVideo();
         int imageIndex = 0;
         for(int frame = 0; frame < frameCount && !this.isCancelled(); frame++) {
            if(frame < frameCount - 1) {
               this.publishProgress(new Float[]{Float.valueOf((float)(frame + 1) / (float)frameCount)});
            }

            // Each frame is written repeatedly in proportion to its duration
            int repeats = frames[frame].duration / 10;
            for(int copy = 0; copy < repeats * 2; copy++) {
               // imageIndex runs across all frames, so the names form one sequence. Values below
               // 10 get a leading zero, as in image07.
               String number = (imageIndex < 10 ? "0" : "") + imageIndex;
               Util.saveBitmap(frames[frame].image, Util.gifDir + File.separator + "test", "image" + number);
               imageIndex++;
            }

            // Each bitmap is recycled once its copies are saved.
            frames[frame].image.recycle();
         }

         this.publishProgress(new Float[]{Float.valueOf(0.99F)});
      } catch (Exception e) {
         // On error only the GIF file is removed. Temporary images stay until a report method or
         // the next run clears them.
         File file = new File(Util.gifDir, this.val$gifName);
         if(file.exists()) {
            file.delete();
         }

         return Boolean.valueOf(false);
      }

      return Boolean.valueOf(true);
   }

   // Lets the editor callbacks report progress; publishProgress is protected in AsyncTask.
   void postProgress(Float... values) {
      this.publishProgress(values);
   }

   /**
    * Used both when doInBackground returns false and when an editor step fails.
    */
   void reportFailure() {
      File file = new File(Util.gifDir, this.val$gifName);
      if(file.exists()) {
         file.delete();
      }

      ComicSaveHelper.notifyGifFailed(this.val$listener, ComicSaveHelper.getString(R.string.camera_texture_save_failed));
      ComicSaveHelper.clearTempVideo();
      ComicSaveHelper.clearTempFrames();
   }

   /**
    * Temporary files are cleared before the listener receives the absolute GIF path.
    */
   void reportSuccess() {
      ComicSaveHelper.clearTempVideo();
      ComicSaveHelper.clearTempFrames();
      ComicSaveHelper.notifyGifSaved(this.val$listener, (new File(Util.gifDir, this.val$gifName)).getAbsolutePath());
   }

   protected void onPostExecute(Boolean result) {
      if(!result.booleanValue()) {
         this.reportFailure();
      } else {
         // Runs on the UI thread once all images are written. It encodes at the constructor's
         // width and height and 10 frames per second.
         EpEditor.pic2video(Util.gifDir + File.separator + "test" + File.separator + "image%2d.jpg", (new File(Util.gifDir, "test.mp4")).getAbsolutePath(), this.val$width, this.val$height, 10.0F, new ComicSaveHelper$5$1(this));
      }
   }

   protected void onProgressUpdate(Float... values) {
      LoadingProcessInterface progressListener = this.val$progressListener;
      if(progressListener != null) {
         progressListener.onProgress(values[0]);
      }

   }

   /**
    * Runs instead of onPostExecute after cancellation. It clears the shared isSaving flag, deletes
    * the GIF and reports failure with an empty message.
    */
   protected void onCancelled() {
      ComicSaveHelper.isSaving = false;
      File file = new File(Util.gifDir, this.val$gifName);
      if(file.exists()) {
         file.delete();
      }

      ComicSaveHelper.notifyGifFailed(this.val$listener, "");
   }
}

/*
 * Saves one watermarked JPEG of a comic image into Util.comicDir on a background thread, then
 * reports the absolute path or a failure to listener through ComicSaveHelper. Callers set
 * sourceBitmap, scale, fileName and listener before execute. The saved notice passes empty strings
 * in place of the plain and QR paths, since only one file is written.
 */
package net.telrevan.aimee.acreategifs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.raltanor.headportrait.R;
import com.raltanor.utils.Print;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.telrevan.aimee.utils.Util;

class ComicSaveHelper$12 extends AsyncTask<Void, Float, Boolean> {
   String fileName;
   ComicSaveHelper.ComicSaveHelperListerner2 listener;
   Bitmap sourceBitmap;
   float scale;

   protected Boolean doInBackground(Void... params) {
      Print.d("sqc", "ComicSaveHelper  doInBackground: start");
      int frameCount = DrawControl.instance.getFrameCount();
      Bitmap[] frames = new Bitmap[frameCount];

      try {
         File file = ComicSaveHelper.createFile(Util.comicDir, this.fileName);
         // When scale is not 1.0, the source-sized region is resampled through a filtered matrix.
         // For example, 800x600 at 1.5 gives 1200x900.
         Bitmap picture = ComicSaveHelper.scaleBitmap(this.sourceBitmap, 1.0F);
         if(this.scale != 1.0F) {
            int width = this.sourceBitmap.getWidth();
            int height = this.sourceBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(this.scale, this.scale);
            picture = Bitmap.createBitmap(picture, 0, 0, width, height, matrix, true);
         }

         // Watermark in the bottom left corner, a third of the picture wide
         Canvas canvas = new Canvas(picture);
         Bitmap watermark = ComicSaveHelper.decodeWatermarkIcon();
         // Width is 33% of the picture width, truncated, and height is a third of that. A
         // 1200-wide picture gets a 396x132 watermark, drawn flush with the bottom-left corner at
         // y = 900 - 132 = 768.
         int watermarkWidth = (int)((float)picture.getWidth() * 0.33F);
         int watermarkHeight = watermarkWidth / 3;
         Matrix watermarkMatrix = new Matrix();
         watermarkMatrix.postScale((float)watermarkWidth / (float)watermark.getWidth(), (float)watermarkHeight / (float)watermark.getHeight(), 0.0F, 0.0F);
         watermarkMatrix.postTranslate((float)(0 + 0), (float)(picture.getHeight() - watermarkHeight - 0));
         Paint paint = new Paint();
         paint.setFilterBitmap(true);
         canvas.drawBitmap(watermark, watermarkMatrix, paint);
         OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
         // Quality 100. The watermarked bitmap is the only output.
         picture.compress(Bitmap.CompressFormat.JPEG, 100, stream);
         stream.close();
      } catch (Exception e) {
         // On any exception the single output is removed, and the false result leads onPostExecute
         // to send the save-failed string.
         File file = new File(Util.comicDir, this.fileName);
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

      return Boolean.valueOf(true);
   }

   /**
    * Runs instead of onPostExecute after cancellation. It clears the shared isSaving flag, deletes
    * the output and reports failure with an empty message.
    */
   protected void onCancelled() {
      ComicSaveHelper.isSaving = false;
      File file = new File(Util.comicDir, this.fileName);
      if(file.exists()) {
         file.delete();
      }

      ComicSaveHelper.notifyComicFailed(this.listener, "");
   }

   protected void onPostExecute(Boolean result) {
      if(!result.booleanValue()) {
         File file = new File(Util.comicDir, this.fileName);
         if(file.exists()) {
            file.delete();
         }

         ComicSaveHelper.notifyComicFailed(this.listener, ComicSaveHelper.getString(R.string.camera_texture_save_failed));
      } else {
         ComicSaveHelper.notifyComicSaved(this.listener, (new File(Util.comicDir, this.fileName)).getAbsolutePath(), "", "");
      }

   }

   protected void onProgressUpdate(Float... values) {}
}

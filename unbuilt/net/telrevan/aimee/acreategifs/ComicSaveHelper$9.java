/*
 * Saves one comic image as three WEBP files in ComicSaveHelper.saveDir on a background thread,
 * publishing 0.3, 0.6 and 1.0 as each is written. The files are a plain copy under pictureName, a
 * copy with the share icon near the bottom right under qrName, and a watermarked copy under
 * fileName. Callers set the fields before execute, and the icon is decoded through activity.
 * onPostExecute or onCancelled hands the outcome to listener through notifyComicSaved or
 * notifyComicFailed. progressListener, when set, receives each fraction on the UI thread.
 */
package net.telrevan.aimee.acreategifs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import net.telrevan.common.listener.LoadingProcessInterface;

class ComicSaveHelper$9 extends AsyncTask<Void, Float, Boolean> {
   Activity activity;
   String fileName;
   ComicSaveHelper.ComicSaveHelperListerner2 listener;
   LoadingProcessInterface progressListener;
   String pictureName;
   String qrName;
   Bitmap sourceBitmap;
   /**
    * Uniform scale factor. At 1.0 the copy from scaleBitmap is used as it is; any other value
    * resamples both the picture and the share icon by it.
    */
   float scale;

   protected Boolean doInBackground(Void... params) {
      Print.d("sqc", "ComicSaveHelper  doInBackground: start");
      int frameCount = DrawControl.instance.getFrameCount();
      Bitmap[] frames = new Bitmap[frameCount];

      try {
         // All three outputs are created before any drawing. If a later step throws, the catch
         // removes whichever of them exist.
         File file = ComicSaveHelper.createFile(ComicSaveHelper.saveDir, this.fileName);
         File pictureFile = ComicSaveHelper.createFile(ComicSaveHelper.saveDir, this.pictureName);
         File qrFile = ComicSaveHelper.createFile(ComicSaveHelper.saveDir, this.qrName);
         // When scale is not 1.0, the source-sized region is resampled through a filtered matrix.
         // For example, 600x900 at scale 2 gives 1200x1800.
         Bitmap picture = ComicSaveHelper.scaleBitmap(this.sourceBitmap, 1.0F);
         if(this.scale != 1.0F) {
            int width = this.sourceBitmap.getWidth();
            int height = this.sourceBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(this.scale, this.scale);
            picture = Bitmap.createBitmap(picture, 0, 0, width, height, matrix, true);
         }

         OutputStream stream = new BufferedOutputStream(new FileOutputStream(pictureFile));
         // Quality 100. The plain copy is written before the watermark is drawn onto this same
         // bitmap further down.
         picture.compress(Bitmap.CompressFormat.WEBP, 100, stream);
         stream.close();
         this.publishProgress(new Float[]{Float.valueOf(0.3F)});
         // Decoding goes through activity, so it must be set before execute. The icon is scaled by
         // the same factor as the picture, so their proportions stay fixed.
         Bitmap qrSource = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.share_icon_erweima_normal);
         Bitmap qr = ComicSaveHelper.scaleBitmap(qrSource, 1.0F);
         if(this.scale != 1.0F) {
            int width = qrSource.getWidth();
            int height = qrSource.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(this.scale, this.scale);
            qr = Bitmap.createBitmap(qr, 0, 0, width, height, matrix, true);
         }

         // Picture with the QR code in the bottom right corner
         Bitmap qrPicture = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), picture.getConfig());
         Canvas canvas = new Canvas(qrPicture);
         canvas.drawBitmap(picture, new Matrix(), (Paint)null);
         // Leaves a 20-pixel margin to the right and bottom edges. A 1200x1800 picture with a
         // 200x200 icon puts the icon's corner at (980, 1580).
         canvas.drawBitmap(qr, (float)(picture.getWidth() - qr.getWidth() - 20), (float)(picture.getHeight() - qr.getHeight() - 20), (Paint)null);
         stream = new BufferedOutputStream(new FileOutputStream(qrFile));
         qrPicture.compress(Bitmap.CompressFormat.WEBP, 100, stream);
         stream.close();
         this.publishProgress(new Float[]{Float.valueOf(0.6F)});

         // Watermark in the bottom left corner, a third of the picture wide
         Canvas watermarkCanvas = new Canvas(picture);
         Bitmap watermark = ComicSaveHelper.decodeWatermarkIcon();
         // Width is 33% of the picture, truncated, and height is a third of that whatever the
         // icon's own shape. A 1200-wide picture gets a 396x132 watermark.
         int watermarkWidth = (int)((float)picture.getWidth() * 0.33F);
         int watermarkHeight = watermarkWidth / 3;
         Matrix watermarkMatrix = new Matrix();
         // Scaling about the origin fits the icon to exactly that size. The translate then places
         // it flush with the left and bottom edges, at y = 1800 - 132 = 1668.
         watermarkMatrix.postScale((float)watermarkWidth / (float)watermark.getWidth(), (float)watermarkHeight / (float)watermark.getHeight(), 0.0F, 0.0F);
         watermarkMatrix.postTranslate((float)(0 + 0), (float)(picture.getHeight() - watermarkHeight - 0));
         Paint paint = new Paint();
         paint.setFilterBitmap(true);
         watermarkCanvas.drawBitmap(watermark, watermarkMatrix, paint);
         stream = new BufferedOutputStream(new FileOutputStream(file));
         picture.compress(Bitmap.CompressFormat.WEBP, 100, stream);
         stream.close();
         this.publishProgress(new Float[]{Float.valueOf(1.0F)});
      } catch (Exception e) {
         // A failure at any step removes all three outputs and returns false, which onPostExecute
         // turns into a failure notice.
         deletePartialFiles();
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
    * Runs instead of onPostExecute after cancellation. It clears the shared isSaving flag, removes
    * all outputs and reports failure with an empty message.
    */
   protected void onCancelled() {
      ComicSaveHelper.isSaving = false;
      deletePartialFiles();
      ComicSaveHelper.notifyComicFailed(this.listener, "");
   }

   /** Removes all three output files, so a failed or cancelled save leaves no partial set. */
   private void deletePartialFiles() {
      File file = new File(ComicSaveHelper.saveDir, this.fileName);
      if(file.exists()) {
         file.delete();
      }

      file = new File(ComicSaveHelper.saveDir, this.pictureName);
      if(file.exists()) {
         file.delete();
      }

      file = new File(ComicSaveHelper.saveDir, this.qrName);
      if(file.exists()) {
         file.delete();
      }
   }

   protected void onPostExecute(Boolean result) {
      // On success the listener gets absolute paths in the order watermarked, plain, QR. On
      // failure it gets the save-failed string.
      if(!result.booleanValue()) {
         File file = new File(ComicSaveHelper.saveDir, this.fileName);
         if(file.exists()) {
            file.delete();
         }

         ComicSaveHelper.notifyComicFailed(this.listener, ComicSaveHelper.getString(R.string.camera_texture_save_failed));
      } else {
         ComicSaveHelper.notifyComicSaved(this.listener, (new File(ComicSaveHelper.saveDir, this.fileName)).getAbsolutePath(), (new File(ComicSaveHelper.saveDir, this.pictureName)).getAbsolutePath(), (new File(ComicSaveHelper.saveDir, this.qrName)).getAbsolutePath());
      }

   }

   /**
    * Forwards the single fraction each publishProgress call sends. Nothing is forwarded when
    * progressListener is null.
    */
   protected void onProgressUpdate(Float... values) {
      LoadingProcessInterface progressListener = this.progressListener;
      if(progressListener != null) {
         progressListener.onProgress(values[0]);
      }

   }
}

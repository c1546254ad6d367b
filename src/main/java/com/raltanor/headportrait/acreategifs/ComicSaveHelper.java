/*
 * Saves the edited comic picture as JPEG, MP4 or GIF on background AsyncTasks; the JPEG saves
 * other than saveWatermarkedJpeg, and saveAnimation, draw DrawControl's current frame over the
 * source bitmap through renderBitmap. Those saves share the static isSaving flag and the single
 * saveTask slot: each refuses to start while isSaving is true, cancels any earlier task, runs the
 * new one on the thread pool and sets isSaving. The flag is cleared by the notify methods, by each
 * task's onCancelled and by cancelSave. JPEG files go under Util.saveDir, animation work under
 * cacheDir, and saveVideo converts an existing GIF through VideoConvert.
 */
package com.raltanor.headportrait.acreategifs;

import Jni.FFmpegCmd;

import VideoHandle.CmdList;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.raltanor.common.listener.LoadingProcessInterface;
import com.raltanor.common.video.VideoConvert;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.constanst.PathConstanst;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * 如果正在保存，isSaving=true，可以cancelSave()来停止保存。
 */
public class ComicSaveHelper {
    /**
     * Working folder for animation output, the "test" frame folder and the "test.mp4"
     * intermediate. The JPEG saves write to Util.saveDir instead.
     */
    private static final String cacheDir = PathConstanst.gifCacheDir;
    /**
     * 如果正在保存，isSaving=true，可以cancelSave()来停止保存。
     */
    public static boolean isSaving;
    /**
     * 目标宽度
     */
    public static int targetWidth = 1080;
    /**
     * The one task slot shared by all saves; a new save cancels whatever it holds before replacing
     * it, and cancelSave cancels it too.
     */
    protected static AsyncTask<Void, Float, Boolean> saveTask;

    static {
        // Return values are discarded; the calls run once when the class is first loaded.
        ScreenConstants.getScreenWidth();
        ScreenConstants.getScreenHeight();
    }

    /**
     * Result callback for single-file saves: saveAnimation, saveJpegWithProgress and
     * saveWatermarkedJpeg report one absolute path, or an error message that is empty when the
     * task was cancelled.
     */
    public interface ComicSaveHelperListerner {
        public void onSaveSuc(String file1Path);

        public void onSaveErr(String msg);
    }

    /**
     * saveComicImage fills the first two slots, saveJpeg only the second, saveWithQrCode only the
     * third; slots a save does not fill are empty strings.
     */
    public interface ComicSaveHelperListerner2 {
        //第一个是带水印的jpg文件 第二个是jpg文件 第三个是带二维码的jpg文件
        void onSaveSuc(String file1Path, String file2Path, String file3Path);

        void onSaveErr(String msg);
    }

    /**
     * Created on first use by renderBitmap and reused by every later render.
     */
    private static Paint paint;

    /**
     * Copies bitmap into a new ARGB_8888 bitmap of the same size, then passes a canvas scaled by
     * scale to DrawControl.instance.drawFrame. The result keeps the source size whatever the scale, and the
     * source bitmap itself is only read.
     */
    private static Bitmap renderBitmap(Bitmap bitmap, float scale) {
        if (paint == null) {
            paint = new Paint();
            paint.setFilterBitmap(true);
        }

        // The copy is ARGB_8888 and mutable, so drawing works even when the source is immutable or
        // in another config.
        Bitmap rendered = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rendered);
        // The source is drawn 1:1 first; the scale below touches only what drawFrame draws, so
        // with scale 2 a shape drawFrame puts at (100, 50) lands at (200, 100).
        canvas.drawBitmap(bitmap, 0, 0, paint);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // save/restore limits the scale to the DrawControl.instance.drawFrame call.
        canvas.save();
        canvas.concat(matrix);
        DrawControl.instance.drawFrame(canvas);
        canvas.restore();

        return rendered;

    }

    /**
     * 渲染bitmap
     */
    static Bitmap renderScaled(Bitmap bitmap, float scale) {
        // JPEG saves call this with 1 and the animation frames with the resize factor from
        // saveAnimation.
        return renderBitmap(bitmap, scale);
    }

    static void clearTestFolder() {
        // Called before frames are written and again when an animation save ends, so the cache
        // "test" folder holds only the current run's frames.
        deleteTestFolder();

    }

    /**
     * Removes cacheDir/test through Util.deleteRecursively, and only when it exists.
     */
    private static void deleteTestFolder() {
        File file = new File(cacheDir + File.separator + "test");
        if (file.exists()) {
            Util.deleteRecursively(file);
        }
    }


    static void clearTestVideo() {
        // Deletes cacheDir/test.mp4 if present; used before an animation run and after it ends
        // either way.
        deleteTestVideo();
    }

    private static void deleteTestVideo() {
        File f = new File(cacheDir, "test.mp4");
        if (f.exists()) {
            f.delete();
        }
    }


    static void execFfmpeg(CmdList cmds, long time, OnEditorListener onEditorListener) {
        // The array is what runs; cmdstr joins the arguments only for the log line.
        String[] cmdarr = cmds.toArray(new String[cmds.size()]);
        String cmdstr = "";
        for (String s : cmdarr) {
            cmdstr = cmdstr + s;
        }
        Log.v("EpMediaF", "cmd:" + cmdstr);
        final OnEditorListener listener = onEditorListener;
        // Each callback is relayed unchanged to the given listener.
        FFmpegCmd.exec(cmdarr, time, new OnEditorListener() {
            @Override
            public void onProgress(float percent) {
                listener.onProgress(percent);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
    }


    /**
     * Writes two JPEGs at quality 100 to Util.saveDir: a plain one and a watermarked one. Reports them
     * as (watermarked, plain, ""). Returns with no callback at all while another save is running.
     */
    public static void saveComicImage(final Activity activity, final Bitmap sourceBitmap, final float scale, final ComicSaveHelperListerner2 listener) {
        if (isSaving) return;
        // Reached only while isSaving is false; cancel on a finished task does nothing, so this
        // only affects a task still running after the flag was cleared.
        if (saveTask != null) saveTask.cancel(true);
        // One timestamp names both files: TelreVan_ plus the time is the watermarked file,
        // TelreVan_2 plus the time the plain one.
        final String time = "" + new Date().getTime();
        final String fileName = "TelreVan_" + time + ".jpg";
        final String fileNameTruemonster = "TelreVan_2" + time + ".jpg";
        saveTask = new AsyncTask<Void, Float, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Print.d("sqc", "ComicSaveHelper  doInBackground: start");
                // buildFrames prepares DrawControl before renderScaled draws.
                int imgNum = DrawControl.instance.buildFrames();
                Bitmap[] bitmaps = new Bitmap[imgNum];
                try {
                    File file = createFile(Util.saveDir, fileName);
                    File fileTruemonster = createFile(Util.saveDir, fileNameTruemonster);
                    Bitmap bitmap = renderScaled(sourceBitmap, 1);
                    if (scale != 1) {
                        int w = sourceBitmap.getWidth();
                        int h = sourceBitmap.getHeight();

                        Matrix matrixtemp = new Matrix();
                        matrixtemp.postScale(scale, scale);

                        // w and h are the source size, which renderScaled keeps, so the whole
                        // render is resized: 540x960 with scale 2 becomes 1080x1920.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrixtemp, true);
                    }
                    //先保存不带水印的jpg图片
                    BufferedOutputStream fStum = new BufferedOutputStream(new FileOutputStream(fileTruemonster));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fStum);
                    fStum.close();
                    // From here bitmap is changed in place, which is why the plain file had to be
                    // written first.
                    Canvas canvas = new Canvas(bitmap);
                    Bitmap btemp = decodeWatermarkIcon();
                    // The watermark is stretched to a third of the width and a third of that in
                    // height: 1080 wide gives 356x118 at x 0, y height minus 118.
                    int btempW = (int) (bitmap.getWidth() * 0.33f);
                    int btempH = btempW / 3;
                    Matrix tmatrix = new Matrix();
                    tmatrix.postScale(btempW / (float) btemp.getWidth(), btempH / (float) btemp.getHeight(), 0, 0);
                    tmatrix.postTranslate(0, bitmap.getHeight() - btempH - 0);
                    Paint bpaint = new Paint();
                    bpaint.setFilterBitmap(true);
                    canvas.drawBitmap(btemp, tmatrix, bpaint);
                    BufferedOutputStream fStum3 = new BufferedOutputStream(new FileOutputStream(file));
                    // Both files use quality 100, while the other multi-file saves use 80.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fStum3);
                    fStum3.close();
                    return true;
                } catch (Exception e) {
                    // Any exception removes both files, whichever had been written.
                    File file = new File(Util.saveDir, fileName);
                    if (file.exists()) file.delete();
                    File fileTruemonster = new File(Util.saveDir, fileNameTruemonster);
                    if (fileTruemonster.exists()) fileTruemonster.delete();
                    return false;
                } finally {
                    for (int i = 0; i < imgNum; i++) {
                        Bitmap bitmap = bitmaps[i];
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (!aBoolean) {
                    File file = new File(Util.saveDir, fileName);
                    if (file.exists()) file.delete();
                    File fileTruemonster = new File(Util.saveDir, fileNameTruemonster);
                    if (fileTruemonster.exists()) fileTruemonster.delete();
                    notifyError(listener, getStringById(R.string.camera_texture_save_failed));
                } else {
                    notifySuccess(listener, new File(Util.saveDir, fileName).getAbsolutePath(), new File(Util.saveDir, fileNameTruemonster).getAbsolutePath(), "");
                }
            }

            @Override
            protected void onProgressUpdate(Float... values) {
            }

            @Override
            protected void onCancelled() {
                // onPostExecute does not run after a cancel, so this clears isSaving and removes
                // both files itself.
                isSaving = false;
                File file = new File(Util.saveDir, fileName);
                if (file.exists()) file.delete();
                File fileTruemonster = new File(Util.saveDir, fileNameTruemonster);
                if (fileTruemonster.exists()) fileTruemonster.delete();
                notifyError(listener, "");
            }
        };
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The flag is set only after the task is queued; onPostExecute and onCancelled are posted
        // to the main thread, so when this runs on the main thread they cannot clear it before
        // this line.
        isSaving = true;
    }

    /**
     * Writes one JPEG at quality 80 to Util.saveDir with no watermark and reports it in the second slot.
     * Returns silently while busy.
     */
    public static void saveJpeg(final Activity activity, final Bitmap sourceBitmap, final float scale, final ComicSaveHelperListerner2 listener) {
        if (isSaving) return;
        if (saveTask != null) saveTask.cancel(true);
        String time = "" + new Date().getTime();
        final String fileName = "TelreVan_" + time + ".jpg";
        saveTask = new AsyncTask<Void, Float, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Print.d("sqc", "ComicSaveHelper  doInBackground: start");
                int imgNum = DrawControl.instance.buildFrames();
                Bitmap[] bitmaps = new Bitmap[imgNum];
                try {
                    File file = createFile(Util.saveDir, fileName);

                    Bitmap bitmap = renderScaled(sourceBitmap, 1);
                    if (scale != 1) {
                        int w = sourceBitmap.getWidth();
                        int h = sourceBitmap.getHeight();

                        Matrix matrixtemp = new Matrix();
                        matrixtemp.postScale(scale, scale);

                        // Resizing comes after rendering, so the picture and whatever drawFrame
                        // drew scale together.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrixtemp, true);
                    }
                    BufferedOutputStream fStum = new BufferedOutputStream(new FileOutputStream(file));
                    // Quality 80 here, against 100 in saveComicImage and saveWatermarkedJpeg.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fStum);
                    fStum.close();
                    return true;
                } catch (Exception e) {
                    File file = new File(Util.saveDir, fileName);
                    if (file.exists()) file.delete();
                    return false;
                } finally {
                    for (int i = 0; i < imgNum; i++) {
                        Bitmap bitmap = bitmaps[i];
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (!aBoolean) {
                    File file = new File(Util.saveDir, fileName);
                    if (file.exists()) file.delete();
                    notifyError(listener, getStringById(R.string.camera_texture_save_failed));
                } else {
                    notifySuccess(listener, "", new File(Util.saveDir, fileName).getAbsolutePath(), "");
                }
            }

            @Override
            protected void onProgressUpdate(Float... values) {
            }

            @Override
            protected void onCancelled() {
                // onPostExecute does not run after a cancel, so this clears the flag and removes
                // the file.
                isSaving = false;
                File file = new File(Util.saveDir, fileName);
                if (file.exists()) file.delete();
                notifyError(listener, "");
            }
        };
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        isSaving = true;
    }

    /**
     * Writes one JPEG at quality 80 to Util.saveDir with share_icon_erweima_normal drawn at the
     * bottom-right, and reports it in the third slot. Returns silently while busy.
     */
    public static void saveWithQrCode(final Activity activity, final Bitmap sourceBitmap, final float scale, final ComicSaveHelperListerner2 listener) {
        if (isSaving) return;
        if (saveTask != null) saveTask.cancel(true);
        String time = "" + new Date().getTime();
        final String fileName = "TelreVan_" + time + ".jpg";
        saveTask = new AsyncTask<Void, Float, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Print.d("sqc", "ComicSaveHelper  doInBackground: start");
                int imgNum = DrawControl.instance.buildFrames();
                Bitmap[] bitmaps = new Bitmap[imgNum];
                try {
                    File file = createFile(Util.saveDir, fileName);
                    Bitmap bitmap = renderScaled(sourceBitmap, 1);
                    if (scale != 1) {
                        int w = sourceBitmap.getWidth();
                        int h = sourceBitmap.getHeight();

                        Matrix matrixtemp = new Matrix();
                        matrixtemp.postScale(scale, scale);

                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrixtemp, true);
                    }
                    // activity supplies only the resources for the icon.
                    Bitmap b2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon_erweima_normal);
                    Bitmap bbb = renderScaled(b2, 1);
                    if (scale != 1) {
                        int w = b2.getWidth();
                        int h = b2.getHeight();
                        Matrix matrix3 = new Matrix();
                        matrix3.postScale(scale, scale);
                        // The icon is resized by the picture's scale so it stays in proportion.
                        bbb = Bitmap.createBitmap(bbb, 0, 0, w, h, matrix3, true);
                    }
                    Bitmap bbb2;
                    // A new bitmap of the picture's size and config receives the picture and then
                    // the icon, placed 20 px in from the right and bottom: a 200x200 icon on
                    // 1080x1920 goes to (860, 1700).
                    bbb2 = Bitmap.createBitmap(bitmap.getWidth(),
                                    bitmap.getHeight(), bitmap.getConfig());
                    Canvas canvas2 = new Canvas(bbb2);
                    canvas2.drawBitmap(bitmap, new Matrix(), null);//画source
                    //在source的右下角画watermark
                    canvas2.drawBitmap(bbb, bitmap.getWidth() - bbb.getWidth() - 20,
                            bitmap.getHeight() - bbb.getHeight() - 20, null);
                    // bbb2 replaces bitmap so the write below saves the composed image.
                    bitmap = bbb2;
                    BufferedOutputStream fStum = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fStum);
                    fStum.close();
                    return true;
                } catch (Exception e) {
                    File file = new File(Util.saveDir, fileName);
                    if (file.exists()) file.delete();
                    return false;
                } finally {
                    for (int i = 0; i < imgNum; i++) {
                        Bitmap bitmap = bitmaps[i];
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (!aBoolean) {
                    File file = new File(Util.saveDir, fileName);
                    if (file.exists()) file.delete();
                    notifyError(listener, getStringById(R.string.camera_texture_save_failed));
                } else {
                    notifySuccess(listener, "", "", new File(Util.saveDir, fileName).getAbsolutePath());
                }
            }

            @Override
            protected void onProgressUpdate(Float... values) {
            }

            @Override
            protected void onCancelled() {
                isSaving = false;
                File file = new File(Util.saveDir, fileName);
                if (file.exists()) file.delete();
                notifyError(listener, "");
            }
        };
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        isSaving = true;
    }

    public static void saveAnimation(Bitmap sourceBitmap, boolean isGif, LoadingProcessInterface progressListerner, final ComicSaveHelperListerner listener) {
        // Unlike the ListenerTwo image saves, a busy call here reports an error with the
        // loading_save string instead of returning silently.
        if (isSaving) {
            notifySaveError(listener, getStringById(R.string.loading_save));
            return;
        }
        if (saveTask != null) saveTask.cancel(true);
        int gifw = sourceBitmap.getWidth();
        // Factor that brings the width to targetWidth: a 540-wide source gives 2.0, a 1440-wide
        // one 0.75.
        float temp = (targetWidth * 1.0f) / gifw;
        final float scale = temp;
        Matrix matrixtemp = new Matrix();
        matrixtemp.postScale(scale, scale);
        //将图片缩放到宽度targetWidth
        Bitmap tempsourceBitmap;
        tempsourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrixtemp, true);
        // When createBitmap hands back the source object itself, a mutable copy is taken, so
        // cropToEven and the task never recycle the caller's bitmap.
        if (tempsourceBitmap == sourceBitmap) tempsourceBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        //生成文件名
        String time = "TelreVan_" + new Date().getTime();
        String fileName = time + ".mp4";
        // The extension picks the format: .gif for a GIF, otherwise .mp4.
        if (isGif) fileName = time + ".gif";
        // cropToEven may recycle this bitmap and return a new one, so only its result is used
        // afterwards.
        tempsourceBitmap = cropToEven(tempsourceBitmap);
        // The output file is created empty up front; the task's merge or GIF step writes into it.
        File outputFile = createFile(cacheDir, fileName);
        // scale is passed on so each frame's drawing is enlarged as much as the bitmap was.
        saveTask = new ComicSaveHelper$3(tempsourceBitmap, scale, fileName, listener, progressListerner, isGif, outputFile);
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        isSaving = true;
    }

    /**
     * 截到双数
     */
    /** The file of that name in the folder. */
    public static String getFilePath(String dir, String fileName) {
        // ("/a", "b.gif") gives "/a/b.gif".
        return dir + File.separator + fileName;
    }

    public static Bitmap cropToEven(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // An odd size gives a remainder of 1, used as the crop offset: 1081x607 drops one column
        // on the left and one row on the top, giving 1080x606.
        int xstart = width % 2;
        int ystart = height % 2;
        // Already even: the same object comes back and nothing is recycled.
        if (xstart == 0 && ystart == 0) return bitmap;
        Bitmap result =
                Bitmap.createBitmap(bitmap, xstart, ystart, bitmap.getWidth() - xstart, bitmap.getHeight() - ystart);
        // The input is recycled, so callers must use only the returned bitmap afterwards.
        bitmap.recycle();
        return result;
    }


    /**
     * 取消保存
     */
    public static void cancelSave() {
        // cancel(true) leads to the task's onCancelled, which reports an empty error; isSaving is
        // cleared at once so a new save can start before that callback runs.
        if (ComicSaveHelper.saveTask != null) ComicSaveHelper.saveTask.cancel(true);
        ComicSaveHelper.isSaving = false;
    }

    public static void cancel() {
        // Same as cancelSave.
        cancelSave();
    }

    /** Reports a GIF saved again as a video. */
    public interface ComicSaveCallback {
        void onSaveSuc(String content);

        void onSaveFail();
    }

    public static void saveVideo(String gifPath, boolean addWatermark, boolean isHD, LoadingProcessInterface progressListerner, final ComicSaveHelperListerner listener) {
        // Adapts the single-path listener: failure becomes onSaveErr with an empty message.
        saveVideo(gifPath, addWatermark, isHD, progressListerner, new ComicSaveCallback() {
            @Override
            public void onSaveSuc(String content) {
                listener.onSaveSuc(content);
            }

            @Override
            public void onSaveFail() {
                listener.onSaveErr("");
            }
        });
    }

    /**
     * The video of a GIF already rendered (with its watermark and size): a copy is converted to
     * MP4 by VideoConvert, which deletes what it converts, so the rendered GIF stays.
     */
    public static void saveVideo(String gifPath, boolean addWatermark, boolean isHD, LoadingProcessInterface progressListerner, final ComicSaveCallback callback) {
        String name = "" + new Date().getTime();
        // The copy goes to Util.tempDirPath named by the time; a null result means the copy
        // failed, and the callback fails at once without a conversion.
        String copy = Util.copyFile(gifPath, Util.tempDirPath + name + ".gif");
        if (copy == null) {
            callback.onSaveFail();
            return;
        }
        new VideoConvert().convert(copy, null, name, new VideoConvert.ConvertListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete(String url) {
                // The url from VideoConvert is passed on as the saved content; progress is
                // ignored.
                callback.onSaveSuc(url);
            }

            @Override
            public void onError() {
                callback.onSaveFail();
            }
        });
    }

    /**
     * 存在不丢失进度条的jpg格式的保存
     */
    public static void saveJpegWithProgress(final Bitmap sourceBitmap, final float scale, final LoadingProcessInterface progressListerner, final ComicSaveHelperListerner listener, final boolean add_watermark) {
        if (isSaving) {
            // A busy call reports the loading_save string instead of starting a task.
            notifySaveError(listener, CrashApplicationLike.getAppContext().getString(R.string.loading_save));
            return;
        }
        if (saveTask != null) saveTask.cancel(true);
        String time = "" + new Date().getTime();
        final String fileName = "TelreVan_" + time + ".jpg";
        saveTask = new AsyncTask<Void, Float, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Print.d("sqc", "ComicSaveHelper  doInBackground: start");
                int imgNum = DrawControl.instance.buildFrames();
                Bitmap[] bitmaps = new Bitmap[imgNum];
                try {
                    File file = createFile(Util.saveDir, fileName);

                    Bitmap bitmap = renderScaled(sourceBitmap, 1);
                    if (scale != 1) {
                        int w = sourceBitmap.getWidth();
                        int h = sourceBitmap.getHeight();

                        Matrix matrixtemp = new Matrix();
                        matrixtemp.postScale(scale, scale);

                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrixtemp, true);
                    }

                    // add_watermark decides only whether the icon is drawn; file name, folder and
                    // quality are the same either way.
                    if (add_watermark) {
                        Canvas canvas = new Canvas(bitmap);
                        Bitmap btemp = decodeWatermarkIcon();
                        int btempW = (int) (bitmap.getWidth() * 0.33f);
                        int btempH = btempW / 3;
                        Matrix tmatrix = new Matrix();
                        tmatrix.postScale(btempW / (float) btemp.getWidth(), btempH / (float) btemp.getHeight(), 0, 0);
                        tmatrix.postTranslate(0, bitmap.getHeight() - btempH - 0);
                        Paint bpaint = new Paint();
                        bpaint.setFilterBitmap(true);
                        canvas.drawBitmap(btemp, tmatrix, bpaint);
                    }

                    BufferedOutputStream fStum = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fStum);
                    fStum.close();

                    // The only progress sent is 1.0, after the file is closed.
                    publishProgress(1.0f);
                    return true;
                } catch (Exception e) {
                    File file = new File(Util.saveDir, fileName);
                    if (file.exists()) file.delete();
                    return false;
                } finally {
                    for (int i = 0; i < imgNum; i++) {
                        Bitmap bitmap = bitmaps[i];
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (!aBoolean) {
                    File file = new File(Util.saveDir, fileName);
                    if (file.exists()) file.delete();
                    notifySaveError(listener, getStringById(R.string.camera_texture_save_failed));
                } else {
                    notifySaveSuccess(listener, new File(Util.saveDir, fileName).getAbsolutePath());
                }
            }

            @Override
            protected void onProgressUpdate(Float... values) {
                if (progressListerner != null) progressListerner.setProgress(values[0]);
            }

            @Override
            protected void onCancelled() {
                isSaving = false;
                File file = new File(Util.saveDir, fileName);
                if (file.exists()) file.delete();
                notifySaveError(listener, "");
            }
        };
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        isSaving = true;
    }

    /**
     * 保存带水印的jpg图片
     */
    public static void saveWatermarkedJpeg(final Bitmap sourceBitmap, final LoadingProcessInterface progressListerner, final ComicSaveHelperListerner listener) {
        if (isSaving) {
            notifySaveError(listener, CrashApplicationLike.getAppContext().getString(R.string.loading_save));
            return;
        }
        if (saveTask != null) saveTask.cancel(true);
        String time = "" + new Date().getTime();
        final String fileName = "TelreVan_" + time + ".jpg";
        saveTask = new AsyncTask<Void, Float, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    File file = createFile(Util.saveDir, fileName);

                    // No DrawControl render here: the source is copied as a mutable ARGB_8888
                    // bitmap and only the watermark is added.
                    Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(bitmap);
                    Bitmap btemp = decodeWatermarkIcon();
                    int btempW = (int) (bitmap.getWidth() * 0.33f);
                    int btempH = btempW / 3;
                    Matrix tmatrix = new Matrix();
                    tmatrix.postScale(btempW / (float) btemp.getWidth(), btempH / (float) btemp.getHeight(), 0, 0);
                    tmatrix.postTranslate(0, bitmap.getHeight() - btempH - 0);
                    Paint bpaint = new Paint();
                    bpaint.setFilterBitmap(true);
                    canvas.drawBitmap(btemp, tmatrix, bpaint);
                    BufferedOutputStream fStum = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fStum);
                    fStum.close();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (!aBoolean) {
                    File file = new File(Util.saveDir, fileName);
                    if (file.exists()) file.delete();
                    notifySaveError(listener, getStringById(R.string.camera_texture_save_failed));
                } else {
                    notifySaveSuccess(listener, new File(Util.saveDir, fileName).getAbsolutePath());
                }
            }

            @Override
            protected void onProgressUpdate(Float... values) {
            }

            @Override
            protected void onCancelled() {
                isSaving = false;
                File file = new File(Util.saveDir, fileName);
                if (file.exists()) file.delete();
                notifySaveError(listener, "");
            }
        };
        // Here isSaving is set before the task is queued, unlike the other saves.
        isSaving = true;
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    static String getCacheDir() {
        return cacheDir;
    }

    static Bitmap decodeWatermarkIcon() throws IOException {
        // The asset is opened through the application context; an IOException from open goes to
        // the caller, whose catch treats it as a failed save, and the stream is closed even if
        // decoding throws.
        InputStream in = CrashApplicationLike.getAppContext().getAssets().open("mojipop_shuiyin_comic_icon.png");
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * 失败通知
     */
    static void notifyError(final ComicSaveHelperListerner2 listener, String msg) {
        // The flag is cleared before the listener runs, so a listener can start another save from
        // inside onSaveErr.
        notifyErrorImpl(listener, msg);
    }

    /**
     * 成功通知
     */
    static void notifySuccess(final ComicSaveHelperListerner2 listener, String file1Path, String file2Path, String file3Path) {
        notifySuccessImpl(listener, file1Path, file2Path, file3Path);
    }


    /**
     * 通知媒体库更新
     */
    public static void scanMediaFile(String filePath, Context context) {
        Print.v("Util", "scanFile", "-------------->" + filePath);
        // Sends ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI for the path, asking the media
        // scanner to index that single file through the given context.
        Intent localRecordIntent = new Intent();
        localRecordIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); // 发出广播以便系统查询到媒体库中
        Uri localUri = Uri.fromFile(new File(filePath));
        localRecordIntent.setData(localUri);
        context.sendBroadcast(localRecordIntent);
    }

    /**
     * 根据资源ID获取字符串
     */
    static String getStringById(int resourceId) {
        // Resolves through CrashApplicationLike.getContext() rather than a passed Context, so
        // callers need no activity.
        return CrashApplicationLike.getContext().getString(resourceId);
    }

    private static void notifyErrorImpl(ComicSaveHelperListerner2 listener, String msg) {
        // The flag is cleared even when listener is null.
        isSaving = false;
        if (listener != null) {
            listener.onSaveErr(msg);
        }
    }

    private static void notifySuccessImpl(ComicSaveHelperListerner2 listener, String file1Path, String file2Path, String file3Path) {
        isSaving = false;
        if (listener != null) {
            listener.onSaveSuc(file1Path, file2Path, file3Path);
        }
    }

    private static void notifySaveErrorImpl(ComicSaveHelperListerner listener, String msg) {
        isSaving = false;
        if (listener != null) {
            listener.onSaveErr(msg);
        }
    }

    static void notifySaveError(final ComicSaveHelperListerner listener, String msg) {
        notifySaveErrorImpl(listener, msg);
    }

    static void notifySaveSuccess(final ComicSaveHelperListerner listener, String saveAbsPath) {
        // The flag is cleared before the listener runs and even when it is null.
        isSaving = false;
        if (listener != null) listener.onSaveSuc(saveAbsPath);
    }

    public static File createFile(final String path1, final String fileName) {
        String path = "";
        // A null folder leaves just "/", so createFile(null, "a.jpg") names /a.jpg.
        if (path1 != null)
            path += path1;
        path += "/";
        // A null or blank name returns null before any folder is created.
        if (fileName == null)
            return null;
        if (fileName.trim().length() == 0)
            return null;
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs creates every missing parent folder.
            dir.mkdirs();
        }
        File myCaptureFile = new File(path + fileName);
        try {
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            } else {
                // An existing file is deleted and recreated, so writes start from an empty file.
                myCaptureFile.delete();
                myCaptureFile.createNewFile();
            }
        } catch (IOException e1) {
            // A failed create is only logged; the File is still returned.
            e1.printStackTrace();
        }
        return myCaptureFile;
    }

    /**
     * Same null, blank and folder handling as createFile, but returns the path without creating
     * the file: ("/a", "b.jpg") gives "/a/b.jpg".
     */
    public static String joinPath(final String path1, final String fileName) {
        String path = "";
        if (path1 != null)
            path += path1;
        path += "/";
        if (fileName == null)
            return null;
        if (fileName.trim().length() == 0)
            return null;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path + fileName;
    }

    public static FileOutputStream openOutputStream(final String path1, final String fileName) {
        String path = "";
        if (path1 != null)
            path += path1;
        path += "/";
        if (fileName == null)
            return null;
        if (fileName.trim().length() == 0)
            return null;
        // Stays null if the stream cannot be opened, and that null is returned after the error is
        // logged.
        FileOutputStream fos = null;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File myCaptureFile = new File(path + fileName);
        try {
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            } else {
                myCaptureFile.delete();
                myCaptureFile.createNewFile();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            fos = new FileOutputStream(myCaptureFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return fos;
    }
}

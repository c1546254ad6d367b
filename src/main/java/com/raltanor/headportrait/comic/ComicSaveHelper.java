/*
 * Renders comic pictures and saves them to the album, either as an animated GIF or as one JPEG.
 * saveComic chooses the path and runs it as an AsyncTask on the thread pool. Each path first
 * passes the source through applyComicEffects, then calls renderFrame to compose the output
 * bitmap: a rotated background, the face or a custom background, a graffiti overlay, the GIF
 * layer, the watermark, the subtitle and the calendar sticker. Static fields hold the preview
 * scale, the saving flag, the watermark switch and lazily created paints and matrices shared by
 * the static drawing helpers.
 */
package com.raltanor.headportrait.comic;

import android.graphics.Bitmap;
import com.raltanor.common.utils.SaveInfo;
import com.raltanor.common.utils.SaveUtil;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextPaint;

import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.comic.interfaces.LoadingProcessInterface;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.text.tail.DrawControl;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.entities.ResourceDataItem;
import com.raltanor.headportrait.utils.GifGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存Comic时的分发帮助类
 */
public class ComicSaveHelper {
    /**
     * Factor used for overlays while not saving: 800 divided by the preview width, or 1 in HD
     * mode. For example, a preview width of 400 gives 2.0.
     */
    public static float scale;
    /**
     * Set true only by the GIF task's onPreExecute and cleared in its onCancelled and
     * onPostExecute. While true, renderFrame and drawWatermark draw at scale 1 and drawWatermark
     * picks the save watermark resource.
     */
    public static boolean saving;
    /**
     * When false, drawWatermark returns at once; drawCornerWatermark does not read this flag.
     */
    public static boolean watermarkEnabled;
    /**
     * Scratch rectangle reused by drawSubtitle and drawSubtitleBar for each line's measured
     * bounds, so no Rect is allocated per line.
     */
    private static final Rect textBounds;
    /**
     * Holds the bounds of "__", whose half width becomes the subtitle's left padding.
     */
    private static final Rect measureBounds;
    /**
     * Text paint, banner paint and sticker paint are each created on first use by their drawing
     * method and kept afterwards.
     */
    private static TextPaint bannerTextPaint;
    private static Paint bannerPaint;
    private static Paint stickerPaint;

    static {
        // Runs once when the class loads, so a later change to the preview width or HD mode does
        // not update scale.
        ComicSaveHelper.scale = 800.0f / PositionConstanst.previewWidth;
        if (Util.isHd) {
            ComicSaveHelper.scale = 1.0f;
        }
        ComicSaveHelper.saving = false;
        ComicSaveHelper.watermarkEnabled = true;
        textBounds = new Rect();
        measureBounds = new Rect();
        // bannerMatrix is declared further down without an initializer, so the value assigned here
        // is kept.
        ComicSaveHelper.bannerMatrix = new Matrix();
    }

    /**
     * Inner (non-static) class, so each instance needs an enclosing ComicSaveHelper. saveComic
     * fills in the name and path and hands the object to onSaveSuccess.
     */
    public class SaveResult {
        private String fileName;
        private String filePath;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }

    public ComicSaveHelper() {
    }

    /**
     * 保存漫画为图片
     */
    private Bitmap renderFrame(final boolean isBackground, final boolean isCustomColor, final boolean isHalf, final Bitmap sourceBitmap, ResourceDataItem currentData, Matrix presetMatrix, boolean isMulti, String resID, boolean handleWater) {
        // Maps the w by h source into a canvas rotated to the item's direction. With LANDSCAPE_CW,
        // degree is -90, so the canvas rotates by +90 and is shifted by -h. A source point (x, y)
        // then lands at (h - y, x), which fills an h by w output. Directions not listed, and a
        // null item, keep degree 0 and no shift.
        int degree = 0;
        int tx = 0;
        int ty = 0;
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        if (currentData != null) {
            switch (currentData.direct) {
                case PORTRAIT_REV:
                    degree = 180;
                    tx = -w;
                    ty = -h;
                    break;
                case LANDSCAPE_CW:
                    degree = -90;
                    tx = 0;
                    ty = -h;
                    break;
                case LANDSCAPE_CCW:
                    degree = 90;
                    tx = -w;
                    ty = 0;
                    break;
            }
        }
        // Java's % keeps the sign, so -90/90 % 2 is -1, still non-zero, and the sides swap. For a
        // 600 by 800 source at -90, the output is 800 by 600.
        int rw = (degree / 90 % 2 == 0) ? w : h;
        int rh = (degree / 90 % 2 == 0) ? h : w;
        Bitmap tmpResult = Bitmap.createBitmap(rw, rh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(tmpResult);
        c.save();
        c.rotate(-degree, 0, 0);
        c.translate(tx, ty);
        //绘制漫画背景
        DrawComicHelper.getInstance().drawBackground(c, w, h, isHalf);
        // The custom background path needs isCustomColor and live custom and base background
        // bitmaps on CreateActivity.instance; otherwise the face bitmap is drawn.
        if (isCustomColor && CreateActivity.instance != null && CreateActivity.instance.customBgBitmap != null && !CreateActivity.instance.customBgBitmap.isRecycled() && CreateActivity.instance.bgBitmap != null && !CreateActivity.instance.bgBitmap.isRecycled()) {

            int bitmapWidth = CreateActivity.instance.bgBitmap.getWidth();
            int bitmapHeight = CreateActivity.instance.bgBitmap.getHeight();
            // Centre-crop: the larger ratio makes the base background cover the w by h area, and
            // dx and dy centre the overflow. For an 800 by 800 output and a 400 by 200 bitmap, the
            // scale is 4, the image is 1600 by 800 and dx is -400.
            float scaleWidth = w / (float) bitmapWidth;
            float scaleHeight = h / (float) bitmapHeight;
            float scale = Math.max(scaleWidth, scaleHeight);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);//按统一比例缩放，适配屏幕
            final float dx = (-(bitmapWidth * scale - w) / 2.0f);
            final float dy = (-(bitmapHeight * scale - h) / 2.0f);
            matrix.postTranslate(dx, dy);
            c.drawBitmap(CreateActivity.instance.bgBitmap, matrix, DrawComicHelper.getInstance().paint);

            // Fit scale: the smaller ratio maps the on-screen background view, with the view's
            // width and the static height, into the output, centring it. For 800 by 800 with a 400
            // by 600 view, fixScale is 1.333, giving fixDx of about 133 and fixDy of 0.
            final int mw = CreateActivity.instance.bgImageView.getWidth();
            final int mh = CreateActivity.bgViewHeight;
            float fixScaleWidth = w / (float) mw;
            float fixScaleHeight = h / (float) mh;
            float fixScale = Math.min(fixScaleWidth, fixScaleHeight);
            float fixDx = (-(mw * fixScale - w) / 2.0f);
            float fixDy = (-(mh * fixScale - h) / 2.0f);

            // Copies the activity's matrix so the post operations below do not change the matrix
            // the view itself uses.
            Matrix tempFixMatrix = CreateActivity.instance.bgMatrix;
            if (tempFixMatrix == null) {
                tempFixMatrix = new Matrix();
            } else {
                tempFixMatrix = new Matrix(tempFixMatrix);
            }
            // The user's pan and zoom from bgMatrix apply first, then the view-to-output fit, so
            // the custom image keeps its on-screen placement.
            tempFixMatrix.postScale(fixScale, fixScale);
            tempFixMatrix.postTranslate(fixDx, fixDy);

            c.drawBitmap(CreateActivity.instance.customBgBitmap, tempFixMatrix, DrawComicHelper.getInstance().paint);

        } else {
            //画脸
            c.drawBitmap(sourceBitmap, 0, 0, DrawComicHelper.getInstance().paint);
        }
        // Drops the rotation, so the watermark, subtitle and calendar are drawn upright in output
        // coordinates; the layers below re-apply it themselves.
        c.restore();
        if (isCustomColor) {
            // While saving, layers draw at 1:1; in preview they are enlarged by the class scale.
            float curScale = saving ? 1.0f : ComicSaveHelper.scale;
            Matrix matrix = new Matrix();
            Bitmap bitmapStripPatterBitmap = CreateActivity.drawLineView != null ? CreateActivity.drawLineView.getGraffitiBitmap() : null;
            if (CreateActivity.drawLineView != null && bitmapStripPatterBitmap != null && !bitmapStripPatterBitmap.isRecycled()) {
                // The graffiti layer is drawn only while CreateActivity reports unsaved paint.
                if (CreateActivity.hasUnsavedPaint && bitmapStripPatterBitmap != null && !bitmapStripPatterBitmap.isRecycled()) {
                    matrix.reset();
                    // This is true when not saving, or when scale is 1. The graffiti is then sized
                    // to half the output per axis before the canvas scale. An 800-wide output with
                    // a 400-wide graffiti bitmap gives 800/400/2 = 1.0.
                    if (curScale == ComicSaveHelper.scale) {
                        matrix.postScale(tmpResult.getWidth() / (float) bitmapStripPatterBitmap.getWidth() / 2.0f, tmpResult.getHeight() / (float) bitmapStripPatterBitmap.getHeight() / 2.0f);
                    }
                    c.save();
                    c.rotate(-degree, 0, 0);
                    c.translate(tx, ty);
                    c.scale(curScale, curScale);
                    // MULTIPLY darkens what lies under the strokes. The shared DrawComicHelper
                    // paint is reset right after the draw, or every later draw using it would
                    // multiply as well.
                    DrawComicHelper.getInstance().paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                    c.drawBitmap(bitmapStripPatterBitmap, matrix, DrawComicHelper.getInstance().paint);
                    DrawComicHelper.getInstance().paint.setXfermode(null);
                    c.restore();
                }
            }
            // Overwrites the graffiti matrix with the inverse of the display matrix, mapping
            // screen coordinates of the GIF views back to image coordinates. This needs
            // CreateActivity.instance to be non-null.
            CreateActivity.instance.showMatrix.invert(matrix);
            // 绘制Gif
            if (DrawControl.instance != null) {
                c.save();
                c.rotate(-degree, 0, 0);
                c.translate(tx, ty);
                c.scale(curScale, curScale);
                c.concat(matrix);
                // For GIF saving, each call advances the animation by one frame; otherwise the
                // current state is drawn as a still.
                if (isMulti) {
                    DrawControl.instance.drawNextFrame(c);
                } else {
                    DrawControl.instance.drawStatic(c);
                }
                c.restore();
            }
            // handleWater receives saveComic's noWater, so true skips the watermark on both
            // branches.
            if (!handleWater) {
                //绘制水印
                drawWatermark(c, rw, rh, isHalf);
            }
        } else if (!handleWater) {
            //绘制水印
            drawWatermark(c, rw, rh, isHalf);
        }
        //绘制字幕
        if (currentData != null) {
            // Subtitles are drawn only when this preference holds "3"; the default "2" leaves them
            // out.
            if (SharedPreferencesManager.getInstance().
                    getStringWithDefault("save_comic_subtitles", "2").equals("3")) {
                float curScale = saving ? 1.0f : ComicSaveHelper.scale;
                drawSubtitle(c, currentData.detail, currentData.fontSize, currentData.getBorderColor(), rw, rh, curScale);
            }
            // 绘制“日历”
            if (currentData.calendarUrl != null) {
                // The calendar comes from the image cache. It is drawn at zoom 1 at the item's
                // margins, and isCalendar true skips edge clamping, so the cached bitmap is not
                // recycled by drawSticker.
                Bitmap calendarBitmap = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.CALENDAR_IMAGE, CrashApplicationLike.getContext()).getBitmap(currentData.calendarUrl);
                if (calendarBitmap != null) {
                    drawSticker(c, calendarBitmap, rw, rh, currentData.calendarLeftMargin, currentData.calendarTopMargin, 0, 0, 1, true);
                }
            }
        }
        return tmpResult;
    }

    /**
     * Uses the same direction-to-degree mapping as the rendering methods; null or any unlisted
     * direction gives 0.
     */
    public static int getRotationDegrees(ResourceDataItem currentData) {
        int degree;
        if (currentData != null) {
            switch (currentData.direct) {
                case PORTRAIT_REV:
                    degree = 180;
                    break;
                case LANDSCAPE_CW:
                    degree = -90;
                    break;
                case LANDSCAPE_CCW:
                    degree = 90;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } else {
            degree = 0;
        }

        return degree;
    }

    /**
     * Returns the started task so the caller can cancel it. The name is a fixed prefix plus a
     * timestamp, or the resource id plus "04." when useResIdAsFileName is set. The GIF path
     * ignores this name and always uses the prefix, the timestamp and ".gif".
     */
    public AsyncTask<Void, Float, Boolean> saveComic(final ComicBean comicBean, final boolean isBackground, final boolean isMulti, final boolean isHalf, final Bitmap sourceBitmap, final ResourceDataItem currentData, final Matrix presetMatrix, final boolean noWater, final LoadingProcessInterface progress, final MyActivityGroup.OnSaveListener listener) {
        final SaveResult result = new SaveResult();

        final String time = Util.getFileNameTimestamp();
        String fileName = "TelreVan_" + time + ".";
        if (Util.useResIdAsFileName) {
            fileName = comicBean.resID + "04.";
        }

        // Hides the rotate handles before frames are drawn so they do not appear in the output;
        // onPostExecute reselects the active view afterwards.
        if (isMulti && DrawControl.instance != null) {
            DrawControl.instance.hideRotateHandles();
        }

        // The GIF path is taken only for multi saves with at least one GIF view; every other case
        // writes a JPEG.
        if (isMulti && DrawControl.instance != null && DrawControl.instance.getGifViews() != null && DrawControl.instance.getGifViews().size() > 0) {
            AsyncTask<Void, Float, Boolean> task = new AsyncTask<Void, Float, Boolean>() {
                private String gifFolder;
                private String gifFileName;

                @Override
                protected void onPreExecute() {
                    // Set on the UI thread before doInBackground, so every frame renders at scale
                    // 1.
                    ComicSaveHelper.saving = true;
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    gifFileName = "TelreVan_" + time + ".gif";
                    try {
                        // Builds an opaque copy of the source enlarged by scale over the
                        // background colour, for example 400 by 400 at scale 2 becomes 800 by 800.
                        // It runs the comic effects on that copy and then recycles both
                        // temporaries.
                        Bitmap zoomBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() * scale), (int) (sourceBitmap.getHeight() * scale), true);
                        Bitmap newCashBitmap = Bitmap.createBitmap(zoomBitmap.getWidth(), zoomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(newCashBitmap);
                        c.drawColor(ColorManager.backgroundColor);
                        Matrix matrix = new Matrix();
                        c.drawBitmap(zoomBitmap, matrix, null);
                        zoomBitmap.recycle();
                        applyComicEffects(isHalf, newCashBitmap, currentData, comicBean);
                        newCashBitmap.recycle();

                        //获取该Gif的多帧以及时间
                        int max = DrawControl.instance.buildMultiFrames();
                        Bitmap[] cashBitmaps = new Bitmap[max];
                        int[] delay = new int[max];
                        gifFolder = "TelreVan_Drawing";

                        String path = Util.savePath + gifFolder + File.separator + gifFileName;
                        result.setFileName(gifFileName);
                        result.setFilePath(path);
                        FileOutputStream gifFos = null;
                        try {
                            gifFos = Util.openAlbumFileStream(gifFolder, gifFileName);
                            GifGenerator gif = new GifGenerator();
                            gif.setQuality(20);
                            gif.start(gifFos);
                            gif.setRepeat(0);
                            boolean isCanceled = false;
                            for (int i = 0; i < max; i++) {
                                // Cancellation is checked before each frame. A cancelled run skips
                                // finish, and onCancelled deletes the partial file.
                                if (isCancelled()) {
                                    isCanceled = true;
                                    break;
                                }
                                // Progress is posted before each frame renders. With 4 frames it
                                // reads 0.25, 0.5, 0.75 and 1.0, then 1.0 again after the loop.
                                publishProgress((i + 1) / (float) max);
                                // The second argument lands in renderFrame's isCustomColor, so the
                                // custom background, graffiti and GIF layers are enabled here.
                                // isMulti true makes renderFrame advance the animation.
                                Bitmap cashBitmap = renderFrame(isBackground, isMulti, isHalf, sourceBitmap, currentData, presetMatrix, true, comicBean.resID, noWater);
                                cashBitmaps[i] = cashBitmap;

                                // Read after renderFrame has drawn the frame, and multiplied by 10
                                // before it goes to the encoder.
                                delay[i] = DrawControl.instance.getLastDelay() * 10;
                                gif.setDelay(delay[i]);
                                gif.addFrame(cashBitmaps[i]);
                                // Each frame is freed right after encoding, keeping only one full
                                // frame in memory; the finally loop skips entries already
                                // recycled.
                                cashBitmap.recycle();
                            }
                            if (!isCanceled) {
                                gif.finish();
                            }
                            publishProgress(1f);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            File file = new File(Util.savePath + gifFolder, gifFileName);
                            if (file.exists()) {
                                file.delete();
                            }
                            return false;
                        } finally {
                            // Runs on success, failure and cancellation alike: it frees any frames
                            // left unrecycled and closes the album stream.
                            for (Bitmap bitmap : cashBitmaps) {
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                            if (gifFos != null) {
                                try {
                                    gifFos.close();
                                } catch (IOException closeEx) {
                                    closeEx.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                    return true;
                }

                @Override
                protected void onProgressUpdate(Float... values) {
                    // The progress callback is optional and runs on the UI thread.
                    if (progress != null) {
                        progress.postUpdatePercent(values[0]);
                    }
                }

                @Override
                protected void onCancelled() {
                    // Clears the saving flag, since onPostExecute does not run after cancellation,
                    // and removes the unfinished GIF. The listener must be non-null here.
                    saving = false;
                    if (gifFolder != null && gifFileName != null) {
                        File file = new File(Util.savePath + gifFolder, gifFileName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    listener.onSaveFailed();
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    saving = false;

                    // Restores the selection of the current type after the handles were hidden for
                    // rendering.
                    if (DrawControl.instance.hasActiveView()) {
                        DrawControl.instance.selectByType(CreateActivity.instance.currentType, true);
                    }

                    if (aBoolean != null && aBoolean) {
                        // Records the resource id against the saved path, then asks the media
                        // scanner to index the new file and the whole save folder.
                        SaveInfo saveInfo = new SaveInfo();
                        saveInfo.content = comicBean.resID;
                        SaveUtil.save(result.getFilePath(), saveInfo);
                        if (result.getFilePath() != null) {
                            Util.scanFileForMedia(result.getFilePath(), CrashApplicationLike.getContext());
                        }
                        Util.scanDirectoryForMedia(Util.savePath, CrashApplicationLike.getContext());
                        if (listener != null) {
                            listener.onSaveSuccess(result);
                        }
                    } else {
                        if (gifFolder != null && gifFileName != null) {
                            File file = new File(gifFolder, gifFileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        listener.onSaveFailed();
                    }
                }
            };
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return task;
        } else {
            // JPEG at quality 80, with the name built above plus "jpg".
            final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            final String fullName = fileName + "jpg";

            AsyncTask<Void, Float, Boolean> task = new AsyncTask<Void, Float, Boolean>() {
                @Override
                protected void onPreExecute() {
                    if (progress != null) {
                        // Posts -1 once before work starts; this path publishes no further
                        // progress values.
                        progress.postUpdatePercent(-1f);
                    }
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Unlike the GIF path, the effects run on the unscaled source bitmap itself.
                    applyComicEffects(isHalf, sourceBitmap, currentData, comicBean);
                    Bitmap resultBitmap = renderFrame(isBackground, isMulti, isHalf, sourceBitmap, currentData, presetMatrix, false, comicBean.resID, noWater);
                    boolean saved = true;
                    try {
                        result.setFileName(fullName);
                        // The folder name matches the GIF path. saveBitmapToAlbum receives only
                        // the file name, so the path is rebuilt here for SaveInfo and the scanner.
                        String path = Util.savePath + "TelreVan_Drawing/" + fullName;
                        result.setFilePath(path);
                        Util.saveBitmapToAlbum(resultBitmap, fullName, format, 80);
                        SaveInfo saveInfo = new SaveInfo();
                        saveInfo.content = comicBean.resID;
                        SaveUtil.save(result.getFilePath(), saveInfo);
                        Util.scanFileForMedia(result.getFilePath(), CrashApplicationLike.getContext());

                        Util.scanDirectoryForMedia(Util.savePath, CrashApplicationLike.getContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                        saved = false;
                    }
                    // The rendered bitmap is freed on both outcomes, since only the file on disk
                    // is kept.
                    if (resultBitmap != null && !resultBitmap.isRecycled()) {
                        resultBitmap.recycle();
                    }
                    return saved;
                }

                @Override
                protected void onCancelled() {
                    listener.onSaveFailed();
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {

                    // The rotate handles were hidden only for multi saves, so only those reselect
                    // the active view.
                    if (isMulti && DrawControl.instance != null && DrawControl.instance.hasActiveView()) {
                        DrawControl.instance.selectByType(CreateActivity.instance.currentType, true);
                    }

                    if (aBoolean != null && aBoolean) {
                        if (listener != null) {
                            listener.onSaveSuccess(result);
                        }
                    } else {
                        listener.onSaveFailed();
                    }
                }
            };
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return task;
        }
    }

    /**
     * Rebuilds the rotated composition of the background and the bitmap on a temporary canvas, in
     * the same way as renderFrame, and hands that canvas bitmap to ImageUtil's effects. The
     * temporary bitmap is recycled before returning.
     */
    private void applyComicEffects(boolean isHalf, Bitmap bitmap, ResourceDataItem currentData, ComicBean comicBean) {
        int degree = 0;
        int tx = 0;
        int ty = 0;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (currentData != null) {
            switch (currentData.direct) {
                case PORTRAIT_REV:
                    degree = 180;
                    tx = -w;
                    ty = -h;
                    break;
                case LANDSCAPE_CW:
                    degree = -90;
                    tx = 0;
                    ty = -h;
                    break;
                case LANDSCAPE_CCW:
                    degree = 90;
                    tx = -w;
                    ty = 0;
                    break;
            }
        }
        int rw = (degree / 90 % 2 == 0) ? w : h;
        int rh = (degree / 90 % 2 == 0) ? h : w;
        Bitmap tmpResult = Bitmap.createBitmap(rw, rh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(tmpResult);
        c.save();
        c.rotate(-degree, 0, 0);
        c.translate(tx, ty);
        //绘制漫画背景
        DrawComicHelper.getInstance().drawBackground(c, w, h, isHalf);
        //画脸
        c.drawBitmap(bitmap, 0, 0, DrawComicHelper.getInstance().paint);
        //带上特效
        if (!Util.isHd) {
            if (LanguageManager.useLanguageEffect()) {
                ImageUtil.applyLanguageEffect(tmpResult, (float) degree);
            }
            ImageUtil.applyComicEffect(comicBean, tmpResult, degree);
        }
        c.restore();
        tmpResult.recycle();
    }

    /**
     * Static counterpart that runs the same background, face and effect steps without a
     * ComicSaveHelper instance.
     */
    public static void processComicBitmap(boolean isHalf, Bitmap bitmap, ResourceDataItem currentData, ComicBean comicBean) {
        int degree = 0;
        int tx = 0;
        int ty = 0;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (currentData != null) {
            switch (currentData.direct) {
                case PORTRAIT_REV:
                    degree = 180;
                    tx = -w;
                    ty = -h;
                    break;
                case LANDSCAPE_CW:
                    degree = -90;
                    tx = 0;
                    ty = -h;
                    break;
                case LANDSCAPE_CCW:
                    degree = 90;
                    tx = -w;
                    ty = 0;
                    break;
            }
        }
        int rw = (degree / 90 % 2 == 0) ? w : h;
        int rh = (degree / 90 % 2 == 0) ? h : w;
        Bitmap tmpResult = Bitmap.createBitmap(rw, rh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(tmpResult);
        c.save();
        c.rotate(-degree, 0, 0);
        c.translate(tx, ty);
        //绘制漫画背景
        DrawComicHelper.getInstance().drawBackground(c, w, h, isHalf);
        //画脸
        c.drawBitmap(bitmap, 0, 0, DrawComicHelper.getInstance().paint);
        //带上特效
        if (!Util.isHd) {
            if (LanguageManager.useLanguageEffect()) {
                ImageUtil.applyLanguageEffect(tmpResult, (float) degree);
            }
            ImageUtil.applyComicEffect(comicBean, tmpResult, degree);
        }
        c.restore();
        tmpResult.recycle();
    }

    private static Matrix watermarkMatrix;
    private static Bitmap watermarkBitmap;
    private static Paint watermarkPaint;
    private static Matrix bannerMatrix;

    /**
     * Draws the logo at the bottom right of the w by h output. In preview mode the default
     * watermark is used; when saving, or when scale is 1, the save watermark is used; HD mode
     * replaces either with logohd.
     */
    private void drawWatermark(Canvas c, int w, int h, boolean isHalf) {
        if (!watermarkEnabled) return;
        float paintScale = saving ? 1.0f : ComicSaveHelper.scale;
        // The product with 0 is always 0, so there is no horizontal offset.
        int centerw = (int) (0 * paintScale);
        Bitmap bg = null;
        int logoId = R.drawable.watermark;

        String systemLanguage = LanguageManager.getSystemLanguage();
        if (systemLanguage != null && systemLanguage.equalsIgnoreCase("zh")) {
            if (saving || ComicSaveHelper.scale == 1.0f)
                logoId = R.drawable.savewatermark;
        } else {
            if (saving || ComicSaveHelper.scale == 1.0f)
                logoId = R.drawable.savewatermark;
        }
        bg = BitmapFactory.decodeResource(CrashApplicationLike.getContext().getResources(), logoId, Util.decodeOptions);
        if (Util.isHd) {
            bg = BitmapFactory.decodeResource(CrashApplicationLike.getContext().getResources(), R.drawable.logohd, Util.decodeOptions);
        }

        // On a failed decode, memory is released and nothing is drawn for this call.
        if (bg == null) {
            CrashApplicationLike.getInstance().releaseMemory();
        }

        if (bg != null) {
            if (watermarkPaint == null) {
                watermarkPaint = new Paint();
                watermarkPaint.setFilterBitmap(true);
            }
            Matrix matrix = new Matrix();
            // Stretches the logo to 417 by 227 and anchors that box to the bottom-right corner,
            // then lifts it by 46. For an 800 by 600 output, the top-left lands at (383, 373 - 46)
            // = (383, 327).
            float x = 417.0f;
            float y = 227.0f;
            float scaleW = x / bg.getWidth();
            float scaleH = y / bg.getHeight();
            matrix.postScale(scaleW, scaleH, 0, 0);
            int dx = w - (int) x;
            int dy = h - (int) y;
            matrix.postTranslate(dx, dy);

            matrix.postTranslate(-centerw, -46);
            // HD draws the logo at its natural size, flush with the bottom-right corner.
            if (Util.isHd) {
                matrix.reset();
                matrix.postTranslate(w - bg.getWidth(), h - bg.getHeight());
                c.drawBitmap(bg, matrix, watermarkPaint);
            } else {
                c.drawBitmap(bg, matrix, watermarkPaint);
            }
            // Decoded and recycled on every call, so nothing is cached between frames.
            bg.recycle();
        }
    }

    private static TextPaint subtitlePaint;
    private static Paint subtitleBackgroundPaint;

    /**
     * Splits the text at the two-character sequence backslash n and stacks the lines above a
     * tinted box near the bottom-left. Text is white at 12 times zoom; the font size argument is
     * not read.
     */
    public static void drawSubtitle(Canvas c, String subtitle, int fontsize, int tail_color, int w, int h, float zoom) {
        if (subtitle == null || subtitle.isEmpty())
            return;

        // The literal is a backslash followed by n. It is turned into real newlines, which the
        // regex then splits, so "Hi\nThere" typed as text gives two lines.
        String newLine = "\\n";
        String text = subtitle.replace(newLine, "\n");
        String[] texts = text.split("\\n");
        if (texts == null) texts = new String[]{text};
        if (subtitlePaint == null) {
            subtitlePaint = new TextPaint();
            subtitlePaint.setAntiAlias(true);
            subtitlePaint.setColor(Color.WHITE);
        }
        if (subtitleBackgroundPaint == null) {
            subtitleBackgroundPaint = new Paint();
        }
        int fontSize = (int) (12 * zoom);
        subtitlePaint.setTextSize(fontSize);
        subtitlePaint.setFakeBoldText(false);

        int lineGap = ((int) (3 * zoom));
        int text_height = 0;
        int text_width = 0;
        // Each line adds its bound height plus the line gap. The width keeps the largest of the
        // advance width and the bound width across all lines.
        for (String tip : texts) {
            subtitlePaint.getTextBounds(tip, 0, tip.length(), textBounds);
            int paintWidth = (int) subtitlePaint.measureText(tip);
            text_height += textBounds.height();
            text_width = Math.max(text_width, Math.max(paintWidth, textBounds.width()));
            text_height += lineGap;
        }

        subtitlePaint.getTextBounds("__", 0, 2, measureBounds);
        int paddingLeft = measureBounds.width() / 2;
        subtitleBackgroundPaint.setColor(tail_color);
        int background_padding = (int) (2 * zoom);
        // The bottom baseline sits 50 times zoom above the output's bottom edge. With h 800 and
        // zoom 2, bottom is 700, padding 4, the box bottom 708 and the box top 700 minus (text
        // height - 6) minus 4.
        int bottom = h - (int) (50 * zoom);
        float left = 0;
        float top = bottom - (text_height - lineGap) - background_padding;
        float right = paddingLeft + text_width + paddingLeft;
        float botton = bottom + background_padding + background_padding;
        c.drawRect(left, top, right, botton, subtitleBackgroundPaint);
        // Drawing starts with the last line at 2 pixels above bottom (698 in that example) and
        // moves upward by each line's height plus the gap, so lines read top-down.
        int height = bottom - background_padding / 2;
        for (int i1 = texts.length - 1; i1 >= 0; i1--) {
            String tip = texts[i1];
            subtitlePaint.getTextBounds(tip, 0, tip.length(), textBounds);
            c.drawText(tip, left + paddingLeft, height, subtitlePaint);
            height = height - textBounds.height() - lineGap;
        }
    }

    /**
     * Stretches the bar bitmap to the full width and 64 times zoom in height along the bottom,
     * then writes white lines over it. For w 800, h 800 and zoom 1, the bar spans y 736 to 800 and
     * the first baseline is at 770.
     */
    public static void drawSubtitleBar(Canvas c, String subtitle, Bitmap barBitmap, int w, int h, float zoom) {
        if ((subtitle == null) || subtitle.isEmpty()) return;

        String newLine = "\\n";
        String text = subtitle.replace(newLine, "\n");
        String[] texts = text.split("\\n");
        if (texts == null) texts = new String[]{text};
        if (bannerTextPaint == null) {
            bannerTextPaint = new TextPaint();
            bannerTextPaint.setAntiAlias(true);
            bannerTextPaint.setColor(Color.WHITE);
        }
        if (bannerPaint == null)
            bannerPaint = new Paint();

        int fontSize = (int) (12 * zoom);
        bannerTextPaint.setTextSize(fontSize);

        int lineGap = ((int) (3 * zoom));
        int text_width = 0;
        for (String tip : texts) {
            bannerTextPaint.getTextBounds(tip, 0, tip.length(), textBounds);
            int paintWidth = (int) bannerTextPaint.measureText(tip);
            text_width = Math.max(text_width, Math.max(paintWidth, textBounds.width()));
        }

        bannerTextPaint.getTextBounds("__", 0, 2, measureBounds);
        int paddingLeft = measureBounds.width() / 2;
        int barHeight = (int) (64 * zoom);
        bannerMatrix.reset();
        float scaleW = (float) w / barBitmap.getWidth();
        float scaleH = (float) barHeight / barBitmap.getHeight();
        bannerMatrix.postScale(scaleW, scaleH, 0, 0);
        bannerMatrix.postTranslate(0, h - barHeight);
        c.drawBitmap(barBitmap, bannerMatrix, bannerPaint);

        int height = h - (int) (30 * zoom);
        // This starts from the last line and moves the baseline upward, so the lines read
        // top-down in their original order.
        for (int i1 = texts.length - 1; i1 >= 0; i1--) {
            String tip = texts[i1];
            bannerTextPaint.getTextBounds(tip, 0, tip.length(), textBounds);
            c.drawText(tip, paddingLeft, height, bannerTextPaint);
            height = height - textBounds.height() - lineGap;
        }
    }

    /**
     * Positions the sticker at its margins times zoom plus the offsets. When zoom is not 1, a
     * scaled copy is drawn and the caller's bitmap is recycled, so the caller must not reuse it
     * afterwards.
     */
    public static void drawSticker(Canvas c, Bitmap sticker, int w, int h, int x, int y, float offsetX, float offsetY, float zoom, boolean isCalendar) {
        if (sticker == null || sticker.isRecycled())
            return;
        if (stickerPaint == null) {
            stickerPaint = new TextPaint();
            stickerPaint.setAntiAlias(true);
            stickerPaint.setFilterBitmap(true);
        }

        float left = x * zoom + offsetX;
        float top = y * zoom + offsetY;
        if (zoom != 1) {
            Bitmap scaledSticker = Bitmap.createScaledBitmap(sticker, (int) (sticker.getWidth() * zoom), (int) (sticker.getHeight() * zoom), true);
            sticker.recycle();
            sticker = scaledSticker;
        }

        // Non-calendar stickers are kept 10 pixels inside the edges; max is applied before min, so
        // a sticker wider than w minus 20 ends up pushed past the left margin. For w 800, a
        // 200-wide sticker at left 700 moves to 590.
        if (!isCalendar) {
            float space = 10;
            left = Math.max(space, left);
            top = Math.max(space, top);
            left = Math.min(w - space - sticker.getWidth(), left);
            top = Math.min(h - space - sticker.getHeight(), top);
        }
        c.drawBitmap(sticker, left, top, stickerPaint);

    }

    /**
     * The watermark bitmap is decoded once, without density scaling, and then reused. Zoom is w
     * over 1080, the right edge touches w and 110 times zoom is left below. For a 300 by 100
     * bitmap, w 540 and h 960, zoom is 0.5 and it is drawn at (390, 855), spanning to 540 and 905.
     */
    public static void drawCornerWatermark(Canvas c, int w, int h) {
        if (watermarkBitmap == null || watermarkBitmap.isRecycled()) {
            if (Util.decodeOptions == null) {
                Util.decodeOptions = new BitmapFactory.Options();
                Util.decodeOptions.inScaled = false;
            }
            watermarkBitmap = BitmapFactory.decodeResource(CrashApplicationLike.getContext().getResources(), R.drawable.watermark, Util.decodeOptions);
        }
        if (watermarkPaint == null) {
            watermarkPaint = new Paint();
            watermarkPaint.setFilterBitmap(true);
        }
        int bw = watermarkBitmap.getWidth();
        int bh = watermarkBitmap.getHeight();
        float zoom = w / 1080.0f;
        int centerw = (int) (0 * zoom);
        bw = (int) (bw * zoom);
        int dx = centerw + bw;

        bh = (int) (bh * zoom);
        int dy = (int) (110 * zoom + bh);

        if (watermarkMatrix == null) {
            watermarkMatrix = new Matrix();
        }
        watermarkMatrix.reset();
        watermarkMatrix.postScale(zoom, zoom);
        watermarkMatrix.postTranslate(w - dx, h - dy);
        c.drawBitmap(watermarkBitmap, watermarkMatrix, watermarkPaint);
    }
}

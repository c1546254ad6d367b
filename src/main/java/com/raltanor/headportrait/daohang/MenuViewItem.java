/*
 * Builds a masked, outlined image for a menu button and handles its presses. prepare runs once the
 * view has a size, because it computes touch ratios from it. It takes the mask from the
 * BitmapDrawable background or maskResId, then loads the composed image from a PNG cache file or
 * composes it: buildOutlineMask fits the photo (iconUrl via ImageCacher, else defaultResId) to the
 * mask, drawOutline draws a six-point outline, and the result becomes the foreground. onTouchEvent
 * maps touches onto that bitmap, counts only non-zero pixels as hits, and shrinks the view while
 * pressed. The static initialize must run first, since it sets cacheDir and the shared
 * strokeWidth.
 */
package com.raltanor.headportrait.daohang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MenuViewItem extends FrameLayout {
    /**
     * Part of the cache file name "hpc_<itemId>NORMAL", so items with the same id share one cached
     * image.
     */
    private int itemId;
    private int defaultResId;
    private int maskResId;
    private Paint bitmapPaint;
    private Paint fillPaint;
    /**
     * Buffer for the mask's pixels; prepare sizes it to the mask's width times height and drops it
     * after composing, and buildOutlineMask allocates its own when it is null.
     */
    private int[] pixelMask;

    /**
     * Mask bitmap: only positions where it is non-zero keep photo content.
     */
    private Bitmap sourceBitmap;

    static class MyPoint {
        int posX;
        int posY;

        public MyPoint(int x, int y) {
            posX = x;
            posY = y;
        }
    }

    /**
     * Six outline corners written by buildOutlineMask, in the order top-left, lower left edge,
     * left end of the bottom, right end of the bottom, lower right edge, top-right; drawOutline
     * joins them in this order and closes back to the first.
     */
    MyPoint[] outlinePoints;

    /**
     * When false, each kept pixel takes its alpha from the mask; when true, photo colours are kept
     * and the photo is first rotated using angleX and angleY.
     */
    private boolean preserveColor;

    private int angleX;

    private int angleY;
    private int scaleWidth;
    private int scaleHeight;

    /**
     * Shared by all instances and reset by initialize to 0.8 dip in pixels, at least 2; it sets
     * both the width of the band cleared inside the mask edge and the outline line width.
     */
    private static int strokeWidth = 2;

    private boolean initialized;

    private int lineColor;

    private String iconUrl;

    private Bitmap normalBitmap;

    /**
     * Set by initialize; loadCachedBitmap and saveCachedBitmap need it set first.
     */
    private static String cacheDir;

    public MenuViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * -1 means prepare has not run since creation or the last detach; the layout listener tests it
     * before calling prepare.
     */
    private int bitmapWidth = -1;
    private int bitmapHeight = -1;

    private float viewWidth, viewHeight;
    /**
     * View size divided by bitmap size, used to turn touch positions into bitmap pixels.
     */
    private float ratioX, ratioY;

    public MenuViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Runs on every construction, so strokeWidth and cacheDir follow the most recently used
     * context.
     */
    public static void initialize(Context context) {
        strokeWidth = Math.max(DisplayUtil.dip2px(context, 0.8f), 2);
        cacheDir = context.getCacheDir() + "/Homepic";
        File file = new File(cacheDir);
        if (!file.exists())
            file.mkdirs();
        cacheDir += "/";
    }

    private MenuViewItem touchOwner = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Multi-touch gestures are never handled here.
        if (event.getPointerCount() > 1)
            return false;

        int action = event.getAction();
        float rawX = event.getRawX(), rawY = event.getRawY();
        if (action == MotionEvent.ACTION_MOVE) {
            // lastTouch is updated on every move, so the distance is measured from the previous
            // move event rather than from the down point; small steps return early and leave the
            // pressed state unchanged.
            boolean touchMode = isTouchMoved(rawX, rawY);
            lastTouch.x = rawX;
            lastTouch.y = rawY;
            if (!touchMode) {
                return false;
            }
        }

        if (action == MotionEvent.ACTION_DOWN) {
            lastTouch.x = rawX;
            lastTouch.y = rawY;
        }

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {

            if (touchOwner != null && touchOwner != this)
                return false;

            int touchX = (int) event.getX(), touchY = (int) event.getY();
            // Example: a 200 px wide view over a 100 px bitmap gives ratioX 2, so a touch at x 150
            // samples bitmap column 75.
            int x = (int) (touchX / ratioX), y = (int) (touchY / ratioY);
            boolean isTouchable = normalBitmap != null && x >= 0 && y >= 0 && x < bitmapWidth && y < bitmapHeight;
            int color = 0;
            try {
                // getPixel throws for a recycled bitmap or an out-of-range point; either case
                // counts as a miss.
                color = isTouchable ? normalBitmap.getPixel(x, y) : 0;
            } catch (Exception e) {
                isTouchable = false;
            }
            // A pixel value of 0 is where the mask or the cleared edge band left nothing, so it is
            // outside the button.
            if (isTouchable && color == 0)
                isTouchable = false;

            if (isTouchable) {
                if (state != MenuState.CLICK) {
                    state = MenuState.CLICK;
                    // getStateBitmap never reads its flag, so the pressed look comes only from the
                    // 0.9 scale.
                    setForeground(toDrawable(getStateBitmap(true)));
                    setButtonScale(0.9f);
                }
                touchOwner = this;
                // Only hits reach super.onTouchEvent, so click handling sees the gesture only
                // while it stays on the shape.
                return super.onTouchEvent(event);
            } else {
                // Sliding off the shape restores the normal look and releases ownership.
                if (state != MenuState.NORMAL) {
                    state = MenuState.NORMAL;
                    setForeground(toDrawable(getStateBitmap(false)));
                    setButtonScale(1.0f);
                    touchOwner = null;
                }
                return false;
            }
        } else {
            // Up or cancel: if this item holds the press, restore it and pass the event on so a
            // click can complete.
            if (action != MotionEvent.ACTION_MOVE) {
                if (touchOwner == this) {
                    if (state != MenuState.NORMAL) {
                        state = MenuState.NORMAL;
                        setForeground(toDrawable(getStateBitmap(false)));
                        setButtonScale(1.0f);
                        touchOwner = null;
                        return super.onTouchEvent(event);
                    }
                }
            }
            touchOwner = null;
            return false;
        }
    }

    PointF lastTouch = new PointF();

    /**
     * True when the straight-line distance from lastTouch exceeds the R.dimen.dimen_5_dip pixel
     * offset; with a 6 px threshold, a step of (3, 4) is 5 px and does not count.
     */
    private boolean isTouchMoved(float rawX, float rawY) {
        if (Math.pow(Math.pow(rawX - lastTouch.x, 2) + Math.pow(rawY - lastTouch.y
                , 2), 0.5) > this.getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip))
            return true;
        return false;
    }

    private enum MenuState {
        NORMAL, CLICK
    }

    private MenuState state = MenuState.NORMAL;

    /**
     * Rebuilds normalBitmap when it is null, for example after a detach, using the same photo and
     * mask fallbacks as prepare, and rewrites the cache file.
     */
    public Bitmap getStateBitmap(boolean isClicked) {
        if (normalBitmap == null) {
            Bitmap userBitmap = null;
            if (iconUrl != null) {
                userBitmap = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, getContext()).getBitmap(iconUrl);
            }
            if (userBitmap == null) {
                userBitmap = BitmapFactory.decodeResource(getResources(), defaultResId);
            }
            if (sourceBitmap == null && maskResId > 0 && scaleWidth > 0 && scaleHeight > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), maskResId);
                Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
                if (bitmap != newBitmap)
                    bitmap.recycle();
                sourceBitmap = newBitmap;
            }
            // Falls back to the unscaled mask resource when no scaled mask could be made.
            if (sourceBitmap == null)
                sourceBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
            normalBitmap = composeBitmap(userBitmap, sourceBitmap, preserveColor, pixelMask, outlinePoints, angleX, angleY, bitmapPaint, fillPaint, lineColor);
            saveCachedBitmap(normalBitmap, "hpc_" + itemId + "NORMAL");
        }
        return normalBitmap;
    }

    /**
     * 按蒙板裁剪图片，再描出轮廓线
     */
    private static Bitmap composeBitmap(Bitmap userPhoto, Bitmap imageFlag, boolean preserveColor, int[] pixelMask
            , MyPoint[] outlinePoints, int angleX, int angleY, Paint bitmapPaint, Paint fillPaint, int lineColor) {
        // buildOutlineMask recycles userPhoto, so callers must not use it afterwards.
        Bitmap photo = buildOutlineMask(userPhoto, imageFlag, preserveColor, pixelMask, outlinePoints);

        photo = drawOutline(photo, imageFlag, preserveColor, pixelMask
                , outlinePoints, angleX, angleY, bitmapPaint, fillPaint, lineColor);

        return photo;
    }

    /**
     * 建立蒙板的轮廓
     */
    private static Bitmap buildOutlineMask(Bitmap userPhoto, Bitmap imageFlag, boolean preserveColor, int[] pixelMask
            , MyPoint[] outlinePoints) {
        int flagWidth = imageFlag.getWidth();
        int flagHeight = imageFlag.getHeight();

        int pixelCount = flagWidth * flagHeight;

        // The mask's pixels are read into the caller's buffer when one is given, so after the call
        // that buffer holds the mask.
        int[] flagPixels = pixelMask == null ? new int[pixelCount] : pixelMask;

        if (imageFlag != null)
            imageFlag.getPixels(flagPixels, 0, flagWidth, 0, 0, flagWidth, flagHeight);
        int pixels[] = new int[pixelCount];

        // The photo is scaled to the mask height while keeping its aspect ratio: a 300x200 photo
        // over a 120x100 mask becomes 150x100, and offsetX (150 - 120) / 2 = 15 crops its centre.
        int orgWidth = (int) ((float) userPhoto.getWidth() * flagHeight / userPhoto.getHeight());

        Bitmap org = Bitmap.createScaledBitmap(userPhoto, orgWidth, flagHeight, true);
        int orgPixels[] = new int[orgWidth * flagHeight];
        org.getPixels(orgPixels, 0, orgWidth, 0, 0, orgWidth, flagHeight);

        // Both the input photo and its scaled copy are recycled once their pixels are copied out.
        if (userPhoto != null && !userPhoto.isRecycled())
            userPhoto.recycle();
        if (org != null && !org.isRecycled())
            org.recycle();

        final int orgCenterX = 0, orgCenterY = 0;
        final int imageH = flagHeight;
        final int imageW = flagWidth;

        int offsetX = 0;

        // If the scaled photo is narrower than the mask, offsetX stays 0 and mask columns beyond
        // the photo width are left transparent.
        if (orgWidth > imageW) {
            offsetX = (orgWidth - imageW) / 2;
        }


        int minHY = Integer.MAX_VALUE, maxHY = Integer.MIN_VALUE, maxWX = Integer.MIN_VALUE, minWX = Integer.MAX_VALUE, maxWY = Integer.MIN_VALUE, minHX = Integer.MAX_VALUE, maxHX = Integer.MIN_VALUE;

        for (int y = 0; y < imageH; y++) {
            for (int x = 0; x < imageW; x++) {
                int flag = y * imageW + x;
                if (flagPixels[flag] != 0) {
                    int orgIndex = (y + orgCenterY) * orgWidth + (x + orgCenterX + offsetX);
                    int c = 0;
                    if (x + orgCenterX + offsetX < orgWidth) {
                        if (orgPixels.length <= orgIndex)
                            continue;
                        c = orgPixels[orgIndex];
                        // Keeps the photo's RGB but takes the mask's alpha, so the mask's soft
                        // edges carry into the result.
                        if (!preserveColor)
                            c = blendColor(flagPixels[flag], c);
                    }
                    pixels[flag] = c;
                } else
                    pixels[flag] = 0;

                if (flagPixels[flag] == 0)
                    continue;

                int penSize = strokeWidth;

                // Mask pixels within strokeWidth of the left or top image border are cleared,
                // keeping room for the outline.
                if (x < strokeWidth || y < strokeWidth) {
                    pixels[flag] = 0;
                }
                // On the bottom row, the strokeWidth pixels above are cleared; on the right
                // column, the strokeWidth pixels to the left.
                if (y == imageH - 1) {
                    for (int i = 0; i < strokeWidth; i++)
                        pixels[flag - i * imageW] = 0;
                }
                if (x == imageW - 1) {
                    for (int i = 0; i < strokeWidth; i++)
                        pixels[flag - i] = 0;
                }
                // Next to a transparent mask neighbour, up to penSize pixels are zeroed going away
                // from that neighbour; the bounds test stops the run at either end of the array
                // and never touches index 0.
                if (x > 0 && flagPixels[flag - 1] == 0) {
                    for (int i = 0; i < penSize; i++) {
                        int pos = flag + i;
                        if (pos < pixels.length && pos > 0)
                            pixels[pos] = 0;
                        else
                            break;
                    }
                }
                if (y > 0 && flagPixels[flag - imageW] == 0) {
                    for (int i = 0; i < penSize; i++) {
                        int pos = flag + i * imageW;
                        if (pos < pixels.length && pos > 0)
                            pixels[pos] = 0;
                        else
                            break;
                    }
                }
                if (y < imageH - 1 && flagPixels[flag + imageW] == 0) {
                    for (int i = 0; i < penSize; i++) {
                        int pos = flag - i * imageW;
                        if (pos < pixels.length && pos > 0)
                            pixels[pos] = 0;
                        else
                            break;

                    }
                }
                // The run away from a transparent right neighbour is two pixels longer than the
                // others.
                if (x < imageW - 1 && flagPixels[flag + 1] == 0) {
                    for (int i = 0; i < penSize + 2; i++) {
                        int pos = flag - i;
                        if (pos < pixels.length && pos > 0)
                            pixels[pos] = 0;
                        else
                            break;
                    }
                }

                if (flagPixels[flag] == 0) {
                    continue;
                }
                // Records where opaque mask pixels meet each image border: the y range on the left
                // and right columns, the x range on the bottom row, and the largest x on the top
                // row; an edge with none keeps its MAX_VALUE or MIN_VALUE start value.
                if (x == 0) {
                    minHY = Math.min(minHY, y);
                    maxHY = Math.max(maxHY, y);
                } else if (x == imageW - 1) {
                    minHX = Math.min(minHX, y);
                    maxHX = Math.max(maxHX, y);
                } else if (y == imageH - 1) {
                    maxWX = Math.max(x, maxWX);
                    minWX = Math.min(x, minWX);
                } else if (y == 0) {
                    maxWY = Math.max(x, maxWY);
                }
            }
        }

        // A new array here is local, so without a caller's array the points are computed but not
        // returned.
        if (outlinePoints == null) {
            outlinePoints = new MyPoint[6];
        }

        int index = 0 * imageW + 0;

        // A transparent mask corner is cut off: its point moves to where the mask meets the
        // border, otherwise the image corner itself is used.
        if (flagPixels[index] == 0)
            outlinePoints[0] = new MyPoint(0, minHY);
        else
            outlinePoints[0] = new MyPoint(0, 0);

        index = (imageH - 1) * imageW + 0;

        if (flagPixels[index] == 0) {
            outlinePoints[1] = new MyPoint(0, maxHY);
            outlinePoints[2] = new MyPoint(minWX, imageH - 1);
        } else {
            outlinePoints[1] = new MyPoint(0, imageH - 1);
            outlinePoints[2] = new MyPoint(0, imageH - 1);
        }

        index = (imageH - 1) * imageW + imageW - 1;

        if (flagPixels[index] == 0) {
            outlinePoints[3] = new MyPoint(maxWX, imageH - 1);
            outlinePoints[4] = new MyPoint(imageW - 1, maxHX);
        } else {
            outlinePoints[3] = new MyPoint(imageW - 1, imageH - 1);
            outlinePoints[4] = new MyPoint(imageW - 1, imageH - 1);
        }

        // A transparent top-right corner gives one point that combines the rightmost top-row x
        // with the topmost right-column y.
        index = 0 * imageW + imageW - 1;

        if (flagPixels[index] == 0)
            outlinePoints[5] = new MyPoint(maxWY, minHX);
        else
            outlinePoints[5] = new MyPoint(imageW - 1, 0);
        // 轮廓点向内收半个线宽
        int offset = Math.round((strokeWidth / 2));
        // Example: strokeWidth 3 gives offset 1 by integer division; new MyPoint objects are made
        // on every call, so repeated calls do not add up the shift.
        outlinePoints[0].posX += offset;
        outlinePoints[0].posY += offset;
        outlinePoints[1].posX += offset;
        outlinePoints[1].posY -= offset;
        outlinePoints[2].posX -= offset;
        outlinePoints[2].posY -= offset;
        outlinePoints[3].posX -= offset;
        outlinePoints[3].posY -= offset;
        outlinePoints[4].posX -= offset;
        outlinePoints[4].posY -= offset;
        outlinePoints[5].posX -= offset;
        outlinePoints[5].posY += offset;

        // The result uses ARGB_4444, so each colour channel and alpha keep only 4 bits.
        Bitmap bit = Bitmap.createBitmap(imageW, imageH, Bitmap.Config.ARGB_4444);
        bit.setPixels(pixels, 0, imageW, 0, 0, imageW, imageH);
        return bit;
    }

    /**
     * Example: an alpha 0x80 mask pixel and an opaque red photo pixel give half-transparent red.
     */
    private static int blendColor(int colorToAlpha, int colorToBlend) {
        return Color.argb(Color.alpha(colorToAlpha), Color.red(colorToBlend),
                Color.green(colorToBlend), Color.blue(colorToBlend));
    }

    private Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(MenuViewItem.this.getResources(), bitmap);
    }


    private static Bitmap drawOutline(Bitmap photo, Bitmap imageFlag, boolean preserveColor, int[] pixelMask
            , MyPoint[] outlinePoints, int angleX, int angleY, Paint bitmapPaint, Paint fillPaint, int lineColor) {
        if (outlinePoints == null)
            return photo;

        int imageH = imageFlag.getHeight();
        int imageW = imageFlag.getWidth();

        if (preserveColor) {
//			进行旋转
            double angle = Math.atan((float) angleX / angleY) - Math.atan((float) imageH / imageW);
            Matrix matrix = new Matrix();
            // The angle is truncated to whole degrees, and the pivot is a fixed fraction of the
            // mask size.
            matrix.setRotate((int) (angle * 180 / Math.PI), imageW * 0.58148146f, imageH * 0.6962963f);
            Bitmap newBitmap = Bitmap.createBitmap(imageW, imageH, Bitmap.Config.ARGB_4444);
            Canvas newBitCanvas = new Canvas(newBitmap);
            newBitCanvas.drawARGB(0, 0, 0, 0);
            newBitCanvas.drawBitmap(photo, matrix, bitmapPaint);
            photo.recycle();
            // The rotated photo is masked again, because rotating moves content out past the mask
            // edges.
            photo = buildOutlineMask(newBitmap, imageFlag, preserveColor, pixelMask, outlinePoints);

        }

        Bitmap bmp = Bitmap.createBitmap(imageW, imageH, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        canvas.drawARGB(0, 0, 0, 0);

//		画图片
        canvas.drawBitmap(photo, 0, 0, bitmapPaint);

        // photo is recycled here, so only the returned bmp stays valid.
        photo.recycle();
        fillPaint.setColor(lineColor);
        fillPaint.setStrokeWidth(strokeWidth);
        // i is advanced inside the call, so each pass draws from point i to point i+1, and the
        // modulo makes the last pass close the shape back to point 0.
        for (int i = 0; i < outlinePoints.length; ) {
            canvas.drawLine(outlinePoints[i].posX, outlinePoints[i].posY,
                    outlinePoints[++i % outlinePoints.length].posX, outlinePoints[i
                            % outlinePoints.length].posY, fillPaint);

        }

        return bmp;
    }

    /**
     * Calls prepare only while the size fields are -1, so a layout pass composes the image once
     * until the next detach; any failure is printed and the view stays unprepared.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (bitmapWidth == -1 || bitmapHeight == -1) {
                try {
                    prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Frees both bitmaps and resets the size fields to -1, so the next layout prepares the
        // image again.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = null;

        if (normalBitmap != null && !normalBitmap.isRecycled()) {
            normalBitmap.recycle();
        }
        normalBitmap = null;
        bitmapWidth = -1;
        bitmapHeight = -1;
        this.setBackgroundResource(0);
        this.setForeground(null);
        super.onDetachedFromWindow();
    }

    /**
     * Must run after layout, because the touch ratios use getWidth and getHeight.
     */
    public void prepare() {

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);

        // The background must be a BitmapDrawable. Its bitmap becomes the mask but is not
        // recycled, since other views may share it; the background is removed at the end.
        if (this.getBackground() != null)
            sourceBitmap = ((BitmapDrawable) this.getBackground().getCurrent()).getBitmap();

        if (sourceBitmap == null && maskResId > 0 && scaleWidth > 0 && scaleHeight > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), maskResId);
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
            if (bitmap != newBitmap) bitmap.recycle();
            sourceBitmap = newBitmap;
        }

        if (sourceBitmap == null)
            sourceBitmap = BitmapFactory.decodeResource(getResources(), maskResId);

        // The points must exist before composing, because buildOutlineMask writes into this array.
        if (outlinePoints == null)
            outlinePoints = new MyPoint[6];

        // The cache is keyed only by itemId, so a cached file is used even if iconUrl, lineColor
        // or the mask has changed.
        normalBitmap = loadCachedBitmap("hpc_" + itemId + "NORMAL");
        if (normalBitmap == null) {
            Bitmap userBitmap = null;
            if (iconUrl != null) {
                userBitmap = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, getContext()).getBitmap(iconUrl);
            }
            if (userBitmap == null) {
                userBitmap = BitmapFactory.decodeResource(getResources(), defaultResId);
            }
            if (pixelMask == null)
                pixelMask = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
            normalBitmap = composeBitmap(userBitmap, sourceBitmap, preserveColor, pixelMask
                    , outlinePoints, angleX, angleY, bitmapPaint, fillPaint, lineColor);
            saveCachedBitmap(normalBitmap, "hpc_" + itemId + "NORMAL");
        }

        // The buffer is released whether or not it was used this time.
        pixelMask = null;
        // A mask taken from the background is kept alive; only a mask decoded here is recycled.
        if (sourceBitmap != null && !sourceBitmap.isRecycled() && (this.getBackground() == null
                || sourceBitmap != ((BitmapDrawable) this.getBackground().getCurrent()).getBitmap())) {
            sourceBitmap.recycle();
        }

        sourceBitmap = null;

        bitmapWidth = normalBitmap.getWidth();
        bitmapHeight = normalBitmap.getHeight();

        viewWidth = getWidth();
        viewHeight = getHeight();
        ratioX = viewWidth / bitmapWidth;
        ratioY = viewHeight / bitmapHeight;
        // With the background removed and the image set as the foreground, a later prepare has no
        // background mask and falls back to maskResId.
        this.setBackgroundResource(0);
        this.setForeground(toDrawable(normalBitmap));
        initialized = true;


    }

    /**
     * Returns null when the file is missing, reading fails, or decoding fails.
     */
    public static Bitmap loadCachedBitmap(String fid) {
        File file = new File(cacheDir, fid);
        if (file.exists()) {
            try {
                FileInputStream input = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                return bitmap;
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Any old file is deleted first, and write failures are ignored, so callers cannot tell
     * whether the cache was saved.
     */
    public static void saveCachedBitmap(Bitmap bitmap, String fid) {
        File file = new File(cacheDir, fid);
        if (file.exists()) {
            file.delete();
        }
        try {
            Print.e("HOME_CACHE", "HOME_CACHE", file.getAbsolutePath());
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect and the transparent areas
            // survive.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (IOException e) {
        }
    }

    /**
     * 设置按钮栏的大小变化
     *
     * @param scale 新的大小
     */
    private void setButtonScale(float scale) {
        //api 11才开支
        if (GetPhoneInfo.getSdkVersion() >= 11) {
            // setScaleX and setScaleY exist from API 11, so older versions skip the pressed
            // shrink.
            this.setScaleX(scale);
            this.setScaleY(scale);
        }
    }

    /**
     * Used only when the image is next composed; the current foreground is not redrawn.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Read only when the image is next composed, and only if no cached file exists for this
     * itemId.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

/*
 * Draws a home screen of four picture sections, scaled from a 680 by 1136 design to the screen
 * height, and turns taps on them into callbacks. The constructor derives the scale and the side
 * crop from the stored screen size. getBitmapRes must then decode cropped normal and highlight
 * bitmaps and build one scale-then-translate Matrix per section. onDraw paints each section in its
 * normal or highlighted form according to four state fields. onTouchEvent sets those states
 * through setRegionState, using getRegionAt's slanted boundaries, and fires HomeCallback when a
 * press is released in the same section.
 */
package com.raltanor.headportrait.daohang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

public class HomeView extends View {

    /**
     * Each section has a normal and a highlighted bitmap cut with the same rectangle; all eight
     * stay null until getBitmapRes decodes them.
     */
    public Bitmap topBitmap, midBitmap, lowerWorksBitmap, lowerSquareBitmap;
    public Bitmap topHighlightBitmap, midHighlightBitmap,
            lowerWorksHighlightBitmap, lowerSquareHighlightBitmap;

    private Paint paint;

    private Matrix topMatrix, midMatrix, lowerWorksMatrix, lowerSquareMatrix;

    /////////////////////////现在的设计需求是，弄好大的bitmap通过Matrix平移到屏幕上/////////////////////////////////
    /**
     * 这里的比例，是截了图的比例
     */
    private int designHeight = 568 * 2;//设计图的高度
    private int designWidth = 340 * 2;//设计图的宽度

    private float offsetRatio = (float) 0.9024;
    private float sectionRatio = (float) 0.675;


    public int scaledWidth;//scale后的bitmap的宽度=screenWidth/scale
    public int offsetX;//屏幕左右各空出多少个bitmap的宽度
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    public float scale;//缩放比例=需要屏幕高度／设计图高度

    // 0 未高亮  1 高亮
    private int topState = 0, midState = 0, lowerWorksState = 0,
            lowerSquareState = 0;
    int topY, midY, lowerWorksY, lowerSquareY;// 四个bitmap在屏幕中的y坐标


    private Resources resources;

    /**
     * Must run after construction and before the first draw, since it needs scale and offsetX and
     * fills every bitmap, size, y and matrix used by onDraw and getRegionAt. Every exception is
     * only printed, so scale is returned even when decoding failed.
     */
    @SuppressLint("NewApi")
    public float getBitmapRes() {
        try {

            resources = this.getResources();
            // First pass reads bounds only: with inJustDecodeBounds set, the decode returns no
            // bitmap but fills outWidth and outHeight, unscaled because inScaled is off.
            BitmapFactory.Options optsTop = new BitmapFactory.Options();
            optsTop.inScaled = false;
            optsTop.inJustDecodeBounds = true;
            topBitmap = BitmapFactory.decodeResource(resources,
                    R.drawable.club_main_bg_top_teach, optsTop);

            BitmapFactory.Options optsMid = new BitmapFactory.Options();
            optsMid.inScaled = false;
            optsMid.inJustDecodeBounds = true;
            midBitmap = BitmapFactory.decodeResource(resources,
                    R.drawable.club_main_bg_middle_works, optsMid);

            BitmapFactory.Options optsWork = new BitmapFactory.Options();
            optsWork.inScaled = false;
            optsWork.inJustDecodeBounds = true;
            lowerWorksBitmap = BitmapFactory.decodeResource(resources,
                    R.drawable.club_main_bg_bottom_works, optsWork);

            BitmapFactory.Options optsSquare = new BitmapFactory.Options();
            optsSquare.inScaled = false;
            optsSquare.inJustDecodeBounds = true;
            lowerSquareBitmap = BitmapFactory.decodeResource(resources,
                    R.drawable.club_main_bg_bottom_square, optsSquare);

            // These reuse the same options objects, so their bounds overwrite outWidth and
            // outHeight and the sizes copied below are those of the highlight images.
            topHighlightBitmap = BitmapFactory.decodeResource(resources,
                    R.drawable.club_main_bg_top_teach_hightlight, optsTop);

            midHighlightBitmap = BitmapFactory.decodeResource(resources,
                    R.drawable.club_main_bg_middle_works_hightlight,
                    optsMid);

            lowerWorksHighlightBitmap = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.club_main_bg_bottom_works_hightlight,
                    optsWork);

            lowerSquareHighlightBitmap = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.club_main_bg_bottom_square_hightlight,
                    optsSquare);

            topWidth = optsTop.outWidth;
            topHeight = optsTop.outHeight;
            midWidth = optsMid.outWidth;
            midHeight = optsMid.outHeight;
            lowerWorksWidth = optsWork.outWidth;
            lowerWorksHeight = optsWork.outHeight;
            lowerSquareWidth = optsSquare.outWidth;
            lowerSquareHeight = optsSquare.outHeight;

            // Second pass decodes only the part inside getRegionRect, trimming offsetX design
            // pixels from each side so the scaled result fits the screen width; each normal and
            // highlight pair shares one rectangle so their pixels line up.
            topBitmap = BitmapUtils.decodeRegion(getResources(), R.drawable.club_main_bg_top_teach, getRegionRect(topWidth, topHeight));
            midBitmap = BitmapUtils.decodeRegion(getResources(), R.drawable.club_main_bg_middle_works, getRegionRect(midWidth, midHeight));
            lowerWorksBitmap = BitmapUtils.decodeRegion(getResources(), R.drawable.club_main_bg_bottom_works, getRegionRect(lowerWorksWidth, lowerWorksHeight));
            lowerSquareBitmap = BitmapUtils.decodeRegion(getResources(), R.drawable.club_main_bg_bottom_square, getRegionRect(lowerSquareWidth, lowerSquareHeight));
            topHighlightBitmap = BitmapUtils.decodeRegion(getResources(), R.drawable.club_main_bg_top_teach_hightlight, getRegionRect(topWidth, topHeight));
            midHighlightBitmap = BitmapUtils.decodeRegion(getResources(), R.drawable.club_main_bg_middle_works_hightlight, getRegionRect(midWidth, midHeight));
            lowerWorksHighlightBitmap = BitmapUtils.decodeRegion(getResources(), R.drawable.club_main_bg_bottom_works_hightlight, getRegionRect(lowerWorksWidth, lowerWorksHeight));
            lowerSquareHighlightBitmap = BitmapUtils.decodeRegion(getResources(), R.drawable.club_main_bg_bottom_square_hightlight, getRegionRect(lowerSquareWidth, lowerSquareHeight));

            topWidth = topBitmap.getWidth();
            topHeight = topBitmap.getHeight();
            midWidth = midBitmap.getWidth();
            midHeight = midBitmap.getHeight();
            lowerWorksWidth = lowerWorksBitmap.getWidth();
            lowerWorksHeight = lowerWorksBitmap.getHeight();
            lowerSquareWidth = lowerSquareBitmap.getWidth();
            lowerSquareHeight = lowerSquareBitmap.getHeight();
            topY = 0;
            // Example: a 400-pixel-high top bitmap at scale 1.627 gives ceil(400 × 0.9024 × 1.627)
            // = 588, so the middle section starts before the top one ends and is drawn over it.
            midY = (int) Math.ceil(topBitmap.getHeight() * offsetRatio * scale);

            lowerWorksY = (int) Math.ceil(midY + midBitmap.getHeight() * scale);
            // Both lower sections start right under the scaled middle one; midY 588 with a
            // 300-pixel middle bitmap gives ceil(588 + 488.1) = 1077.
            lowerSquareY = (int) Math.ceil(midY + midBitmap.getHeight() * scale);

            topMatrix = new Matrix();
            topMatrix.setScale(scale, scale);
            topMatrix.postTranslate(0, topY);

            midMatrix = new Matrix();
            midMatrix.setScale(scale, scale);
            midMatrix.postTranslate(0, midY);

            lowerWorksMatrix = new Matrix();
            lowerWorksMatrix.setScale(scale, scale);
            lowerWorksMatrix.postTranslate(0, lowerWorksY);

            lowerSquareMatrix = new Matrix();
            lowerSquareMatrix.setScale(scale, scale);
            lowerSquareMatrix.postTranslate(0, lowerSquareY);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scale;
    }

    private Rect hitRect = new Rect();

    /**
     * Returns the shared hitRect, so each result must be used before the next call; it spans
     * offsetX to 10 pixels past imgWidth minus offsetX, at full height.
     */
    public Rect getRegionRect(int imgWidth, int imgHeight) {
        int left, right;
        left = offsetX;
        right = imgWidth - offsetX;
        hitRect.set(left, 0, right + 10, imgHeight);//截掉了偏移两边
        return hitRect;
    }


    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: a 1080 by 1920 screen with a 72-pixel status bar gives screenHeight 1848, scale
        // 1848/1136 ≈ 1.627, scaledWidth (int)(1080/1.627) = 663 and offsetX (680 − 663)/2 = 8.
        // The sizes are read once here, so they must be stored before this view is inflated.
        this.screenHeight = SharedPreferencesManager.getInstance().getInt("screen_height") - getStatusBarHeight();
        this.screenWidth = SharedPreferencesManager.getInstance().getInt("screen_width");
        scale = screenHeight / (float) designHeight;
        scaledWidth = (int) (screenWidth / scale);
        offsetX = (designWidth - scaledWidth) / 2;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

    }

    /**
     * Regions 1 to 4 are top, middle, lower works and lower square; any other number, including 0
     * and -1 from touch handling, changes nothing. State 1 selects the highlight bitmap and 0 the
     * normal one.
     */
    public void setRegionState(int pressedRegion, int state) {
        switch (pressedRegion) {
            case 1:
                Log.d("XY", "上区");
                topState = state;
                postInvalidate();
                break;

            case 2:
                Log.d("XY", "中区");
                midState = state;
                postInvalidate();
                break;

            case 3:
                Log.d("XY", "下区作品集");
                lowerWorksState = state;
                postInvalidate();
                break;

            case 4:
                Log.d("XY", "下区广场");
                lowerSquareState = state;
                postInvalidate();
                break;

            default:
                break;
        }
    }

    /**
     * Returns 0 outside all sections, otherwise 1 to 4. Each band is split by a slanted line, and
     * the side is the sign of the 2D cross product of the line's direction with the vector from
     * its start to the touch point; a point on the line counts as the negative side.
     */
    public int getRegionAt(int x, int y) {
        long ret;
        int region;
        int ax, ay, bx, by, cy, dx;
        int curX, curY;// touch point

        int topBottom = (int) Math.ceil(topBitmap.getHeight() * scale);
        int lowerBottom = (int) Math.ceil(lowerWorksBitmap.getHeight() * scale) + lowerWorksY;

        curX = x;
        curY = y;

        // 下区作品集
        if (curY >= lowerWorksY && curY <= lowerBottom && curX > Math.abs(offsetX) && curX < screenWidth - Math.abs(offsetX)) {
            // Lower band: the line runs from sectionRatio of the screen width at the band's bottom
            // up to the right margin at its top. It is checked first, so y equal to lowerWorksY
            // lands here.
            bx = (int) (screenWidth * sectionRatio);
            by = lowerBottom;
            cy = lowerWorksY;
            dx = screenWidth - Math.abs(offsetX);
            region = 3;//下左边区域
            // Example: screenWidth 1080, offsetX 8, band 1000 to 1800 gives bx 729, dx 1072; touch
            // (1000, 1100) gives 343 × (−700) − (−800) × 271 = −23300, region 4, while (800, 1700)
            // gives +22500, region 3.
            ret = (dx - bx) * (curY - by) - ((cy - by) * (curX - bx));
            if (ret == 0) {
                region = 4;
            } else if (ret < 0) {
                region = 4;
            }
        }
        // 顶部区域
        else if (curY <= lowerWorksY && curX > Math.abs(offsetX) && curX < screenWidth - Math.abs(offsetX)) {
            // Upper band: everything above the lower sections, split by the line from (0, midY) to
            // (screenWidth, scaled top height); points above or on it are the top section.
            ax = 0;
            ay = midY;
            bx = screenWidth;
            cy = topBottom;
            region = 2;
            //求解 P1P2 和 P1P3 在 P1点分成的两个象限
            ret = (bx - ax) * (curY - ay) - ((cy - ay) * (curX - ax));
            if (ret == 0) {
                region = 1;
            } else if (ret < 0) {
                region = 1;
            }
        } else {
            region = 0;
        }
        return region;
    }


    private int topWidth, topHeight;//上
    private int midWidth, midHeight;//中
    private int lowerWorksWidth, lowerWorksHeight;//下左
    private int lowerSquareWidth, lowerSquareHeight;//下右

    /**
     * Returns 0 if the platform's status_bar_height dimension is not found, so screenHeight then
     * covers the whole stored height.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }


    private boolean drawn = false;

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffffff);
            canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
            // Drawing order is top, middle, lower works, lower square, so each later section
            // paints over any overlap with earlier ones; a state other than 0 or 1 draws nothing
            // for that section.
            if (topState == 0)
                canvas.drawBitmap(topBitmap, topMatrix, paint);
            else if (topState == 1)
                canvas.drawBitmap(topHighlightBitmap, topMatrix, paint);

            if (midState == 0)
                canvas.drawBitmap(midBitmap, midMatrix, paint);
            else if (midState == 1)
                canvas.drawBitmap(midHighlightBitmap, midMatrix,
                        paint);

            if (lowerWorksState == 0)
                canvas.drawBitmap(lowerWorksBitmap, lowerWorksMatrix,
                        paint);
            else if (lowerWorksState == 1)
                canvas.drawBitmap(lowerWorksHighlightBitmap,
                        lowerWorksMatrix, paint);

            if (lowerSquareState == 0)
                canvas.drawBitmap(lowerSquareBitmap, lowerSquareMatrix,
                        paint);
            else if (lowerSquareState == 1)
                canvas.drawBitmap(lowerSquareHighlightBitmap,
                        lowerSquareMatrix, paint);
            drawn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int pressedRegion = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // drawn is set only after a draw without an exception. Returning true takes the whole
        // gesture so MOVE and UP keep arriving; before that, false lets touches pass on.
        if (drawn) {
            float touchX = event.getX();
            float touchY = event.getY();
            int region = getRegionAt((int) touchX, (int) touchY);
            Log.d("XY", touchX + "touch" + touchY);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {// 判断是否为按下
                pressedRegion = region;
                setRegionState(pressedRegion, 1);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {// 判断是否为移动
                // Leaving the pressed section turns its highlight off and returning turns it on
                // again; the section now under the finger is never highlighted.
                if (region == pressedRegion) {
                    setRegionState(pressedRegion, 1);
                } else {
                    Log.d("XY", "移动在不同区域");
                    setRegionState(pressedRegion, 0);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {// 判断是否是松开
                // Release in another section leaves the highlight as the last move set it; in the
                // same section the second call clears it and the matching callback fires.
                if (region == pressedRegion) {
                    setRegionState(pressedRegion, 1);
                    setRegionState(region, 0);
                    switch (region) {
                        case 1:
                            // callback is used without a null check, so setICallback must be
                            // called before a tap can complete.
                            callback.onTopClick();
                            break;
                        case 2:
                            callback.onMiddleClick();
                            break;
                        case 3:
                            callback.onLowerWorksClick();
                            break;
                        case 4:
                            callback.onLowerSquareClick();
                            break;
                        default:
                            break;
                    }
                }
            }
            return true;
        } else {
            return false;
        }

    }


    /** What a tap on each of the four sections does. */
    public interface HomeCallback {
        void onTopClick();
        void onMiddleClick();
        void onLowerWorksClick();
        void onLowerSquareClick();
    }

    private HomeCallback callback;

    public void setICallback(HomeCallback callback) {
        this.callback = callback;
    }

}

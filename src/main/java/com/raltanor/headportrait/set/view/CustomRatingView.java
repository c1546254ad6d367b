/*
 * A horizontal five-star rating bar. It builds five empty star images and records each one's left
 * edge once laid out. In any mode other than MODE_STATIC, it turns the touch x into a count of
 * filled stars. onTouchEvent stores the touch point on down and move, drawImage maps it to a star
 * and fills that star and all before it, and on release the listener gets the last count found.
 * setMode with MODE_STATIC blocks touches and draws a fixed count instead.
 */
package com.raltanor.headportrait.set.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;

public class CustomRatingView extends LinearLayout {
    private static final int defaultFullStar = R.drawable.person_index_evaluate_selected_on;
    private static final int defaultWhiteStar = R.drawable.person_index_evaluate_selected_off;
    private PointF tagPoint;
    private PointF image1LeftPoint, image2LeftPoint, image3LeftPoint, image4LeftPoint, image5LeftPoint;
    private ImageView image1, image2, image3, image4, image5;
    public static final int MODE_STATIC = -1;
    //点击屏幕的评分模式
    public static final int MODE_RATING = 1;

    /**
     * Starts at 0, which is not MODE_STATIC, so a new view accepts touches before setMode is
     * called.
     */
    private int mode;
    /**
     * The last count found by drawImage, from 1 to 5. It stays 0 until a touch lands on a star,
     * and setMode does not change it.
     */
    private int ratingCount;

    public interface OnStarSelect {
        void onSelect(int i);
    }

    private OnStarSelect onStarSelect;

    private int fullStar = R.drawable.person_index_evaluate_selected_on;
    private int whiteStar = R.drawable.person_index_evaluate_selected_off;
    /**
     * Field initializers run after super() and before the constructor body, so this value is the
     * fallback when the spacing attribute is absent.
     */
    private int paddingSpace = getResources().getDimensionPixelOffset(R.dimen.person_index_evaluate_brow_d);

    public CustomRatingView(Context context) {
        this(context, null);
    }

    public CustomRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingView, defStyle
                , 0);
        // Indices 0, 1 and 2 are read as full star, spacing and empty star, so they must match the
        // order of the CustomRatingView styleable entries.
        fullStar = a.getResourceId(0, R.drawable.person_index_evaluate_selected_on);
        whiteStar = a.getResourceId(2, R.drawable.person_index_evaluate_selected_off);
        paddingSpace = (int) a.getDimension(1, paddingSpace);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(HORIZONTAL);

        tagPoint = new PointF();
        image1LeftPoint = new PointF();
        image2LeftPoint = new PointF();
        image3LeftPoint = new PointF();
        image4LeftPoint = new PointF();
        image5LeftPoint = new PointF();

        initImages(context);
    }

    private void initImages(Context context) {
        // One params object is shared by all five stars, so each gets the same left margin, and
        // changing it affects every star.
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.leftMargin = paddingSpace;
        image1 = new ImageView(context);
        image1.setLayoutParams(params1);
        image1.setImageResource(whiteStar);
        addView(image1);

        image2 = new ImageView(context);
        image2.setLayoutParams(params1);
        image2.setImageResource(whiteStar);
        addView(image2);

        image3 = new ImageView(context);
        image3.setLayoutParams(params1);
        image3.setImageResource(whiteStar);
        addView(image3);

        image4 = new ImageView(context);
        image4.setLayoutParams(params1);
        image4.setImageResource(whiteStar);
        addView(image4);

        image5 = new ImageView(context);
        image5.setLayoutParams(params1);
        image5.setImageResource(whiteStar);
        addView(image5);

        // getLeft is 0 until layout has run, so the edges are read in a posted task. Until that
        // task runs, all five stored edges are 0.
        this.post(new Runnable() {
            @Override
            public void run() {
                image1LeftPoint.set(image1.getLeft(), 0);
                image2LeftPoint.set(image2.getLeft(), 0);
                image3LeftPoint.set(image3.getLeft(), 0);
                image4LeftPoint.set(image4.getLeft(), 0);
                image5LeftPoint.set(image5.getLeft(), 0);
            }
        });
    }

    /**
     * Finds the first star whose span, from its left edge to that edge plus its width, strictly
     * contains the touch x. It then fills stars up to that one and records the count. Example with
     * a 10 px margin and 40 px stars: the spans are 10–50, 60–100, 110–150, 160–200 and 210–250,
     * so x = 75 gives 2. A touch at x = 55 or x = 60 hits nothing and leaves the stars and the
     * count as they were.
     */
    private void drawImage() {
        if (tagPoint.x > image1LeftPoint.x && tagPoint.x < image1LeftPoint.x + image1.getWidth()) {
            drawImage1();
            ratingCount = 1;
            return;

        }
        if (tagPoint.x > image2LeftPoint.x && tagPoint.x < image2LeftPoint.x + image2.getWidth()) {
            drawImage2();
            ratingCount = 2;
            return;
        }
        if (tagPoint.x > image3LeftPoint.x && tagPoint.x < image3LeftPoint.x + image3.getWidth()) {
            drawImage3();
            ratingCount = 3;
            return;
        }
        if (tagPoint.x > image4LeftPoint.x && tagPoint.x < image4LeftPoint.x + image4.getWidth()) {
            drawImage4();
            ratingCount = 4;
            return;
        }
        if (tagPoint.x > image5LeftPoint.x && tagPoint.x < image5LeftPoint.x + image5.getWidth()) {
            drawImage5();
            ratingCount = 5;
            return;
        }

    }

    /**
     * Each drawImageN sets the first n stars full and the rest empty, so one call replaces the
     * whole previous state.
     */
    private void drawImage1() {
        image1.setImageResource(fullStar);
        image2.setImageResource(whiteStar);
        image3.setImageResource(whiteStar);
        image4.setImageResource(whiteStar);
        image5.setImageResource(whiteStar);
    }

    private void drawImage2() {
        image1.setImageResource(fullStar);
        image2.setImageResource(fullStar);
        image3.setImageResource(whiteStar);
        image4.setImageResource(whiteStar);
        image5.setImageResource(whiteStar);
    }

    private void drawImage3() {
        image1.setImageResource(fullStar);
        image2.setImageResource(fullStar);
        image3.setImageResource(fullStar);
        image4.setImageResource(whiteStar);
        image5.setImageResource(whiteStar);

    }

    private void drawImage4() {
        image1.setImageResource(fullStar);
        image2.setImageResource(fullStar);
        image3.setImageResource(fullStar);
        image4.setImageResource(fullStar);
        image5.setImageResource(whiteStar);
    }

    private void drawImage5() {
        image1.setImageResource(fullStar);
        image2.setImageResource(fullStar);
        image3.setImageResource(fullStar);
        image4.setImageResource(fullStar);
        image5.setImageResource(fullStar);
    }


    public int getRatingCount() {
        return ratingCount;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event is consumed, so the stars cannot change by touch.
        if (mode == MODE_STATIC) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tagPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                tagPoint.set(event.getX(), event.getY());
                break;
            // UP does not move tagPoint, so the count sent here comes from the last down or move.
            // The drawImage after the switch only repeats that result.
            case MotionEvent.ACTION_UP:
                if(onStarSelect!=null)
                    onStarSelect.onSelect(ratingCount);
                break;
        }
        drawImage();
        return true;
    }

    public void setListener(OnStarSelect osc) {
        onStarSelect = osc;
    }

    /**
     * Star values outside 1 to 5 leave the images unchanged. In other modes star is ignored and
     * the current stars stay until touched.
     */
    public void setMode(int mode, int star) {
        this.mode = mode;
        if (mode == MODE_STATIC) {
            if (star == 1)
                drawImage1();
            else if (star == 2)
                drawImage2();
            else if (star == 3)
                drawImage3();
            else if (star == 4)
                drawImage4();
            else if (star == 5)
                drawImage5();
        }
    }
}

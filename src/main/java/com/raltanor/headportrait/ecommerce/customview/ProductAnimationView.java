/*
 * Holds parallel per-index image views and positioned labels and cycles which index is shown. A
 * TimerTask posts each tick to the UI thread. For the current index it starts the frame animation
 * and fades its image, label and flip view in; every other visible index is stopped and faded out.
 * The index then advances and wraps at the size of imageUrlMap. The cycle needs imageUrlMap,
 * imageViews and layoutPics set, with both arrays holding at least as many entries as the map and
 * each image drawable being an AnimationDrawable.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.customviews.CustomFlipView;
import com.raltanor.headportrait.utils.customviews.CustomRoundRectImageView;
import com.raltanor.utils.Print;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TimerTask;

/**
 * com.raltanor.headportrait.ecommerce.customview.ProductAnimationView
 *
 */

public class ProductAnimationView extends RelativeLayout {

    /**
     * Index i pairs with layoutPics[i] and the i-th map entry; the timer task casts each drawable
     * to AnimationDrawable.
     */
    private ImageView[] imageViews = null;
    private LinearLayoutPic[] layoutPics = null;
    private HashMap<String, Matrix> matrixMap = null;
    /**
     * Only its size is read here; it sets how many indices one cycle covers.
     */
    private LinkedHashMap<String, String> imageUrlMap = null;
    private Context context = null;
    private int frameWidth = 0;
    private int frameHeight = 0;
    /**
     * offsetX is subtracted from the left margin in label positions 1 and 3, and offsetY from the
     * top margin in positions 1 and 2.
     */
    public int offsetX;//减小偏移量
    public int offsetY;
    /**
     * These values match the case labels 1 to 4 in setlayout.
     */
    private final int posLeftTop = 1;
    private final int posRightTop = 2;
    private final int posLeftBottom = 3;
    private final int posRightBottom = 4;
    /**
     * Frame edge coordinates read by setlayout: leftX and rightX give horizontal margins, topY the
     * vertical one.
     */
    float leftX;//各边坐标
    float rightX;
    float topY;

    private Matrix adjustSizeMatrix = new Matrix();
    private Matrix adjustShowMatrix = new Matrix();



    /**
     * Copies the values into the held matrix, so later changes to the caller's object do not reach
     * this view.
     */
    public void setAdjustSizeMatrix(Matrix adjustSizeMatrix) {
        this.adjustSizeMatrix.set(adjustSizeMatrix);
    }

    public void setAdjustShowMatrix(Matrix adjustShowMatrix) {
        this.adjustShowMatrix.set(adjustShowMatrix);
    }


    /**
     * The context is kept for building LinearLayoutPic children and loading the fade animations.
     */
    public ProductAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ProductAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void getCurrent() {

    }

    PointF centerPoint = new PointF();

    /**
     * Inner, non-static class: it reads the outer view's context and edge fields, so it can only
     * be created through an existing ProductAnimationView.
     */
    public class LinearLayoutPic extends LinearLayout {
        private CustomRoundRectImageView roundImage;
        public CustomFlipView flipView;
        private Context context;
        ProductAnimationView owner;

        public void setBitmap(Bitmap bitmap) {
            // The corner radius is reapplied from dimen_3_dip on every call, before the bitmap is
            // set.
            roundImage.setRadius(getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip));
            roundImage.setImageBitmap(bitmap);
        }

        public void setlayout(int position) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Example for position 1: leftX 100, dimen_6_dip 18 px and offsetX 10 give leftMargin
            // 108; topMargin is topY minus dimen_30_dip minus offsetY. Any value outside 1 to 4
            // leaves both margins at 0.
            switch (position) {
                case 1:
                    params.leftMargin = (int) owner.leftX + this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_6_dip) - owner.offsetX;
                    params.topMargin = (int) owner.topY - this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_30_dip) - owner.offsetY;
                    break;
                case 2:
                    // Right-side labels start exactly at rightX, with no dimen or offset
                    // adjustment.
                    params.leftMargin = (int) owner.rightX;
                    params.topMargin = (int) owner.topY - this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_30_dip) - owner.offsetY;
                    break;
                case 3:
                    params.leftMargin = (int) owner.leftX + this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_6_dip) - owner.offsetX;
                    // Bottom positions 3 and 4 drop offsetY, so they sit offsetY lower than the
                    // matching top positions.
                    params.topMargin = (int) owner.topY - this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_30_dip);
                    break;
                case 4:
                    params.topMargin = (int) owner.topY - this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_30_dip);
                    params.leftMargin = (int) owner.rightX;
                    break;
            }
            setLayoutParams(params);

        }

        protected LinearLayoutPic() {
            // Uses the outer view's stored context, which its constructors set before any label
            // can be made.
            super(ProductAnimationView.this.context);
            this.context = ProductAnimationView.this.context;
            this.owner = ProductAnimationView.this;
        }
    }


    /**
     * Index to show on the next tick; it wraps back to 0 after the last map entry.
     */
    private int currentIndex = 0;
    /**
     * Read only at the very end of a tick, after the index has already advanced.
     */
    private boolean running = true;

    //循环切换ImageView显示
    private class AnimTimerTask extends TimerTask {
        ProductAnimationView owner = ProductAnimationView.this;
        @Override
        public void run() {
            // TimerTask runs on the timer's background thread, so every visibility and animation
            // change is posted to the view's UI thread.
            owner.post(new Runnable() {
                @Override
                public void run() {
                    Print.e("anim_dev", "anim_dev", " ProductAnimationView.this.post");
                    // Each tick visits every index: the current one is shown and the others are
                    // hidden if still visible.
                    for (int i = 0; i < owner.imageUrlMap.size(); i++) {
                        if (owner.currentIndex == i) {
                            Print.e("anim_dev", "anim_dev", " ProductAnimationView.this.post visiable" + i);


                            AnimationDrawable animationDrawable = (AnimationDrawable) owner.imageViews[i].getDrawable();
                            // The frame animation is started only if it is not already running, so
                            // ticks do not restart it from the first frame.
                            if (!animationDrawable.isRunning()) {
                                animationDrawable.start();
                            }
                            // Each fade-in runs only for a part not yet visible; with a single map
                            // entry the index stays 0 and nothing replays after the first tick.
                            if (owner.imageViews[i].getVisibility() != View.VISIBLE) {
                                owner.imageViews[i].startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.product_animation_visiable));
                                owner.imageViews[i].setVisibility(VISIBLE);
                            }
                            if (owner.layoutPics[i].getVisibility() != View.VISIBLE) {
                                owner.layoutPics[i].startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.product_animation_visiable));
                                owner.layoutPics[i].setVisibility(VISIBLE);
                            }
                            if (owner.layoutPics[i].flipView.getVisibility() != View.VISIBLE) {
                                owner.layoutPics[i].flipView.startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.product_animation_visiable));
                                owner.layoutPics[i].flipView.setVisibility(VISIBLE);
                            }

                        } else {
                            // Only the image's visibility is checked, but image, label and flip
                            // view are all faded out together.
                            if (owner.imageViews[i].getVisibility() == View.VISIBLE) {
                                Print.e("anim_dev", "anim_dev", " ProductAnimationView.this.post invisiable" + i);
                                AnimationDrawable animationDrawable = (AnimationDrawable) owner.imageViews[i].getDrawable();
                                if (animationDrawable.isRunning()) {
                                    animationDrawable.stop();
                                }
                                owner.imageViews[i].startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.product_animation_invisiable));
                                owner.imageViews[i].setVisibility(INVISIBLE);
                                owner.layoutPics[i].startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.product_animation_invisiable));
                                owner.layoutPics[i].setVisibility(INVISIBLE);
                                owner.layoutPics[i].flipView.startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.product_animation_invisiable));
                                owner.layoutPics[i].flipView.setVisibility(INVISIBLE);
                            }
                        }
                    }

                    // For example, with 3 entries the shown index goes 0, 1, 2, 0.
                    owner.currentIndex++;
                    if (owner.currentIndex >= owner.imageUrlMap.size()) {
                        owner.currentIndex = 0;
                    }
                    if (!owner.running) {
                        return;
                    }
                }
            });
        }
    }

}

/*
 * Wraps an ImageView with two 300 ms scale animations pivoted on its centre. The show animation
 * grows it from nothing to full size and makes it visible as it starts. The hide animation shrinks
 * it to nothing and sets it to GONE when it ends.
 */
package com.raltanor.headportrait.dressing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ControlIV extends ImageView {
    private Animation showAnimation,
            hideAnimation;
    private Context context;


    public ControlIV(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAnimations();
    }


    private void initAnimations() {
        showAnimation = new ScaleAnimation(0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation
                .RELATIVE_TO_SELF, 0.5F);
        showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimation.setDuration(300L);
        showAnimation.setRepeatCount(0);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is set at the start, so a view that was GONE can be seen while it
                // grows.
                ControlIV.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation = new ScaleAnimation(1F, 0F, 1F, 0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation
                .RELATIVE_TO_SELF, 0.5F);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimation.setDuration(300L);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fillAfter the view springs back to full size when the animation ends, so
                // GONE is set here to keep it hidden and out of the layout.
                ControlIV.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}

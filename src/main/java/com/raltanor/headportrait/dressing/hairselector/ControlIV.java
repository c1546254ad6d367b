/*
 * An ImageView that builds two 300 ms scale animations about its own centre at construction: one
 * grows the view from nothing to full size and makes it visible as it starts, the other shrinks it
 * to nothing and takes it out of layout when it ends. Showing or hiding the view is then a matter
 * of starting the matching animation on it.
 */
package com.raltanor.headportrait.dressing.hairselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ControlIV extends ImageView {

    private Context context;
    private Animation showAnimation;
    private Animation hideAnimation;

    public ControlIV(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAnimations();
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        // Scale runs from 0 to 1 on both axes with the pivot at half the view's own width and
        // height, so the image grows outward from its centre.
        showAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimation.setDuration(300);
        showAnimation.setRepeatCount(0);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Set at the start, not the end, so a view that was GONE is drawn while it scales
                // up.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hideAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimation.setDuration(300);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without GONE here the view would snap back to full size once the shrink
                // finishes, because a ScaleAnimation does not keep its last frame by default.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}

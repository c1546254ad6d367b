/*
 * Copies each animated Float into AnimationView.rotation and invalidates so onDraw redraws; the
 * animator must produce Float values or the cast fails.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.animation.ValueAnimator;

class AnimationViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    AnimationView animationView;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        animationView.rotation = (float) animation.getAnimatedValue();
        animationView.invalidate();
    }
}

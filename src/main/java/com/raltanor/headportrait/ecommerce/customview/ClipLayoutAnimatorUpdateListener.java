/*
 * Copies each animated Float into ClipLayout.progress and invalidates so the clip is redrawn.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.animation.ValueAnimator;

class ClipLayoutAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    ClipLayout clipLayout;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        clipLayout.progress = (float) animation.getAnimatedValue();
        clipLayout.invalidate();
    }
}

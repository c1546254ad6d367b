/*
 * Copies each animation frame's value into flipView.progress and invalidates the view, the same
 * work Flip3DView's own listener does. flipView must be set before the animator runs.
 */
package com.raltanor.headportrait.daohang;

import android.animation.ValueAnimator;

class FlipAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    Flip3DView flipView;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        flipView.progress=(float)animation.getAnimatedValue();
        flipView.invalidate();
    }
}

package com.raltanor.headportrait.community.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Folds a shown banner up (its height goes to 0) or unfolds a folded one (height 0) to the height
 * its callers keep in the view's tag.
 */
public class ViewExpandAnimation extends Animation {
    private View view;
    private ViewGroup.LayoutParams params;
    private int heightStart;
    private int heightEnd;

    public void animationSettings(View view, int duration) {
        setDuration(duration);
        this.view = view;
        params = view.getLayoutParams();
        heightStart = params.height == 0 ? 0 : view.getHeight();
        heightEnd = heightStart == 0 && view.getTag() instanceof Integer ? (Integer) view.getTag() : 0;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        params.height = heightStart + (int) ((heightEnd - heightStart) * interpolatedTime);
        view.requestLayout();
    }
}

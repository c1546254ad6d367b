package com.raltanor.headportrait.community.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Folds a shown view up (its bottom margin goes to minus its height) or unfolds a folded one.
 */
public class ViewExpandAnimation extends Animation {
    private View view;
    private ViewGroup.MarginLayoutParams params;
    private int marginStart;
    private int marginEnd;

    public void animationSettings(View view, int duration) {
        setDuration(duration);
        this.view = view;
        params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginStart = params.bottomMargin;
        marginEnd = marginStart == 0 ? -view.getHeight() : 0;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
        view.requestLayout();
    }
}

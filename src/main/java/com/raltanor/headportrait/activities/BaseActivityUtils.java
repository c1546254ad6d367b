package com.raltanor.headportrait.activities;

import android.view.View;

/**
 * The shadow under a screen's title bar: the screens hand their shadow view and its depth (in dp)
 * under the several names below.
 */
public class BaseActivityUtils {

    public static void initShadowView(View shadowView, int depth) {
        if (shadowView != null) {
            shadowView.setElevation(depth * shadowView.getResources().getDisplayMetrics().density);
        }
    }

    public static void setShadowView(View shadowView, int depth) {
        initShadowView(shadowView, depth);
    }

    public static void setupShadowView(View shadowView, int depth) {
        initShadowView(shadowView, depth);
    }

    public static void applyShadow(View shadowView, int depth) {
        initShadowView(shadowView, depth);
    }

    public static void updateShadowView(View shadowView, int depth) {
        initShadowView(shadowView, depth);
    }

    public static void setupShadow(View shadowView, int depth) {
        initShadowView(shadowView, depth);
    }

    public static void setShadowViewStyle(View shadowView, int depth) {
        initShadowView(shadowView, depth);
    }

    public static void setShadow(View shadowView, int depth) {
        initShadowView(shadowView, depth);
    }

    public static void initShadow(View shadowView, int depth) {
        initShadowView(shadowView, depth);
    }

    public static void setShadowStyle(View shadowView, int depth) {
        initShadowView(shadowView, depth);
    }
}

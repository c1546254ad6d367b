package com.raltanor.headportrait.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide-up and slide-down of the comic editor's panels.
 */
public class AnimationUtil {

    private static AnimationUtil instance;

    public final Animation showAnimation;

    public final Animation hideAnimation;

    private AnimationUtil() {
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(300);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        hideAnimation.setDuration(300);
    }

    public static AnimationUtil getInstance() {
        if (instance == null) {
            instance = new AnimationUtil();
        }
        return instance;
    }
}

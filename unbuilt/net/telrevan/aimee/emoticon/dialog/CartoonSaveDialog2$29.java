/*
 * Animation listener that, once an earlier animation finishes, makes the owner's slideLayout
 * visible and slides it up into place.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the bottom layout in once the previous animation ends.
 */

class CartoonSaveDialog2$29 implements Animation.AnimationListener {
    CartoonSaveDialog2 dialog;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        dialog.slideLayout.setVisibility(View.VISIBLE);
        // Y runs from 1 to 0 of the layout's own height, so the layout starts one full height
        // below its spot and rises to rest over 300 ms. Visibility is set first so the moving
        // layout is drawn.
        Animation a2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        a2.setDuration(300);
        dialog.slideLayout.startAnimation(a2);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

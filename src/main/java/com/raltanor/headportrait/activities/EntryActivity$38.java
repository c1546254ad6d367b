/*
 * Keeps a view's animation looping. Each time it ends, the same animation is restarted while the
 * view is visible; once the view is not visible, the set is cancelled and the view's animation
 * cleared.
 */
package com.raltanor.headportrait.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

final class EntryActivity$38
implements Animation.AnimationListener {
    AnimationSet animationSet;
    View view;

    EntryActivity$38() {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 0 is View.VISIBLE.
        if (this.view.getVisibility() == 0) {
            this.view.startAnimation(animation);
            return;
        }
        this.animationSet.cancel();
        this.view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

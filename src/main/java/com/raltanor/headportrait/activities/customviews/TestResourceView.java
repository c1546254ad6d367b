/*
 * Drives a panel of test buttons that drops into and out of a root layout. setVisible ignores
 * calls while an animation runs and makes the root visible. It then plays an entry (fade plus
 * drop, then wobble) or an exit (tilt, then fade plus drop) on panelView and animatedView. The
 * exit hides the root when it ends. TestButtonClickListener maps the tapped view's id to its index
 * in buttonIds, sets the matching Util test flag, then closes the panel.
 */
package com.raltanor.headportrait.activities.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.utils.Util;

public class TestResourceView {
    private View animatedView;
    /**
     * Set when an animation starts and cleared only by the posted end callback, so show and hide
     * calls that overlap a running animation are dropped.
     */
    private boolean animating;
    private View panelView;
    private RelativeLayout rootLayout;
    /**
     * View ids matched by index in TestButtonClickListener; labels are paired with them by the same
     * index.
     */
    static final int[] buttonIds = new int[]{10001, 10002, 10003, 10004};
    private static final String[] labels = new String[]{"\u6d4b\u6f2b\u753b", "\u6d4b\u8868\u60c5", "\u6d4b\u7f8e\u5986", "\u6d4b\u8d34\u56fe"};

    public void setVisible(boolean visible) {
        if (this.animating) {
            return;
        }
        this.animating = true;
        // Made visible even when hiding so the exit animation is drawn; animateOut sets it
        // invisible at the end.
        this.rootLayout.setVisibility(View.VISIBLE);
        if (visible) {
            this.animateIn();
            return;
        }
        this.animateOut();
    }

    /**
     * Fade and drop both last 395 ms and start together. The wobble to 0 degrees follows once both
     * finish, so the entry takes 395 + 125 = 520 ms.
     */
    private void animateIn() {
        float[] rotations = new float[]{-3.0f, 2.0f, -1.0f, 0.0f};
        this.panelView.setRotation(rotations[0]);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.animatedView, "alpha", new float[]{0.0f, 1.0f});
        alphaAnimator.setDuration(395L);
        ObjectAnimator dropAnimator = ObjectAnimator.ofFloat(this.panelView, "translationY", new float[]{-this.rootLayout.getHeight(), 0.0f});
        dropAnimator.setDuration(395L);
        ObjectAnimator wobbleAnimator = ObjectAnimator.ofFloat(this.panelView, "rotation", rotations);
        wobbleAnimator.setDuration(125L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).before(wobbleAnimator);
        animatorSet.play(dropAnimator).before(wobbleAnimator);
        animatorSet.addListener(new Animator.AnimatorListener(){

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                TestResourceView.this.rootLayout.post(new Runnable(){

                    @Override
                    public void run() {
                        TestResourceView.this.animating = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animatorSet.start();
        return;
    }

    /**
     * A 125 ms tilt runs first, then the 395 ms fade together with a 270 ms slide down by the root
     * height, so the exit takes 125 + 395 = 520 ms.
     */
    private void animateOut() {
        float[] rotations = new float[]{0.0f, 1.0f};
        this.panelView.setRotation(rotations[0]);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.animatedView, "alpha", new float[]{1.0f, 0.0f});
        alphaAnimator.setDuration(395L);
        ObjectAnimator dropAnimator = ObjectAnimator.ofFloat(this.panelView, "translationY", new float[]{0.0f, this.rootLayout.getHeight()});
        dropAnimator.setDuration(270L);
        ObjectAnimator tiltAnimator = ObjectAnimator.ofFloat(this.panelView, "rotation", rotations);
        tiltAnimator.setDuration(125L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).with(dropAnimator).after(tiltAnimator);
        animatorSet.addListener(new Animator.AnimatorListener(){

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                TestResourceView.this.rootLayout.post(new Runnable(){

                    @Override
                    public void run() {
                        TestResourceView.this.rootLayout.setVisibility(View.INVISIBLE);
                        TestResourceView.this.animating = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animatorSet.start();
    }

    static class TestButtonClickListener
    implements View.OnClickListener {
        TestResourceView testResourceView;

        TestButtonClickListener() {
        }

        /**
         * Every id in buttonIds is checked, and the panel is hidden afterwards whether or not any
         * id matched.
         */
        @Override
        public void onClick(View view) {
            int n;
            for (n = 0; n < TestResourceView.buttonIds.length; ++n) {
                if (TestResourceView.buttonIds[n] != view.getId()) continue;
                // Indices 0 to 2 set their flag and continue the loop. Index 3 leaves the switch
                // and reaches the testSticker line, so a view with id 10004 gives n = 3 and
                // testSticker = true.
                switch (n) {
                    default: {
                        continue;
                    }
                    case 0: {
                        Util.testComic = true;
                        continue;
                    }
                    case 1: {
                        Util.testEmoticon = true;
                        continue;
                    }
                    case 2: {
                        Util.testMakeup = true;
                        continue;
                    }
                    case 3: 
                }
                // Reached only for index 3, because every other branch continues the loop first.
                Util.testSticker = true;
            }
            this.testResourceView.setVisible(false);
        }
    }
}

package com.raltanor.common.loading;

import android.animation.Animator;
import android.view.View;

class FinishAnimatorListener implements Animator.AnimatorListener {
    View targetView;
    UIUtil.OnFinishCallback finishCallback;
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Both end and cancel hide the view and report finish once. Clearing the animator's
        // listeners stops them firing on its next run.
        targetView.setVisibility(View.GONE);
        finishCallback.onFinish();
        animation.removeAllListeners();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        targetView.setVisibility(View.GONE);
        finishCallback.onFinish();
        animation.removeAllListeners();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

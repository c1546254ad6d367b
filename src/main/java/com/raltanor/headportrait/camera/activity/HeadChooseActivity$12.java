package com.raltanor.headportrait.camera.activity;

import android.view.View;

class HeadChooseActivity$12 implements Runnable {
    HeadChooseActivity activity;

    @Override
    public void run() {

        // Swaps the spinner and tip for the reload area, so the request can be retried.
        activity.newHeadView.showLoading(false);
        activity.loadingText.setVisibility(View.GONE);
        activity.retryLayout.setVisibility(View.VISIBLE);

    }
}

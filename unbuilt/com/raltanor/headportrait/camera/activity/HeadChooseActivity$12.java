package com.raltanor.headportrait.camera.activity;

import android.view.View;

class HeadChooseActivity$12 implements Runnable {
    HeadChooseActivity activity;

    @Override
    public void run() {

        // Swaps the spinner and tip for the reload area, so the request can be retried.
        activity.newHeadImage.showLoading(false);
        activity.tipText.setVisibility(View.GONE);
        activity.reloadLayout.setVisibility(View.VISIBLE);

    }
}

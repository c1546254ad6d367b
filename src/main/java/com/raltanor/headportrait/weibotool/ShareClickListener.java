package com.raltanor.headportrait.weibotool;

import android.view.View;

/**
 * The cancel button's listener: closes the share screen.
 */
final class ShareClickListener implements View.OnClickListener {
    private final WeiboShareActivity activity;

    ShareClickListener(WeiboShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

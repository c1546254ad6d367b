package com.raltanor.headportrait.activities;

import android.view.View;

import com.raltanor.headportrait.R;

/**
 * Style one chosen: kept as the "style" preference (1) and marked on the page.
 */
class StyleOneClickListener implements View.OnClickListener {
    private final StyleActivity activity;

    StyleOneClickListener(StyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.styleValue = 1;
        activity.prefs.putInt("style", 1);
        activity.styleOneView.setBackgroundResource(R.drawable.channelcs_addcart_sel_new);
        activity.styleTwoView.setBackgroundResource(0);
    }
}

package com.raltanor.headportrait.activities;

import android.view.View;

import com.raltanor.headportrait.R;

/**
 * Style two chosen: kept as the "style" preference (2) and marked on the page.
 */
class StyleTwoClickListener implements View.OnClickListener {
    private final StyleActivity activity;

    StyleTwoClickListener(StyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.styleValue = 2;
        activity.prefs.putInt("style", 2);
        activity.styleTwoView.setBackgroundResource(R.drawable.channelcs_addcart_sel_new);
        activity.styleOneView.setBackgroundResource(0);
    }
}

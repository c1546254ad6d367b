package com.raltanor.headportrait.weibotool;

import android.view.View;

/**
 * The search screen's cancel button: closes it without a pick.
 */
final class CancelClickListener implements View.OnClickListener {
    private final SearchFriendActivity activity;

    CancelClickListener(SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

package com.raltanor.headportrait.bgManager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the unlocked and total counts on the tabs: 80010 the backgrounds', 80020 the score
 * backgrounds'.
 */
class BgManagerHandler extends Handler {

    private final BgManagerActivity activity;

    BgManagerHandler(BgManagerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 80010) {
            activity.tabOneLabel.setText(activity.bgUnlockedCount + "/" + activity.bgTotalCount);
        } else if (msg.what == 80020) {
            activity.tabTwoLabel.setText(activity.scoreUnlockedCount + "/" + activity.scoreTotalCount);
        }
    }
}

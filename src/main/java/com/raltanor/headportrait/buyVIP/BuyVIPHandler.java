package com.raltanor.headportrait.buyVIP;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * The store's answer to the VIP purchase, on the main thread: a purchase is kept as the user's VIP
 * state ("vipbuystate"), a failure is told.
 */
class BuyVIPHandler extends Handler {

    static final int BOUGHT = 1;
    static final int FAILED = 2;

    private final BuyVIPActivity activity;

    BuyVIPHandler(BuyVIPActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BOUGHT) {
            activity.vipBuyState = "1";
            activity.userPrefs.putString("vipbuystate", "1");
        } else {
            Toast.makeText(activity, "购买失败", Toast.LENGTH_SHORT).show();
        }
    }
}

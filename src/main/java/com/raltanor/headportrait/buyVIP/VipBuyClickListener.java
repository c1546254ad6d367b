package com.raltanor.headportrait.buyVIP;

import android.view.View;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.pay.billing.BillingUtil;

import java.util.List;

/**
 * The buy button: buys the VIP membership through the store (channel BuyVIPActivity.channelId);
 * the answer goes to the screen's handler.
 */
class VipBuyClickListener implements View.OnClickListener {

    private final BuyVIPActivity activity;

    VipBuyClickListener(BuyVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BillingUtil.purchase(activity, "vip_" + BuyVIPActivity.channelId, "vip_" + BuyVIPActivity.channelId, new BillingUtil.OnCallback() {
            @Override
            public void onFail(SkuDetails details) {
                activity.handler.sendEmptyMessage(BuyVIPHandler.FAILED);
            }

            @Override
            public void updateAllPrice(List<SkuDetails> details) {
            }

            @Override
            public void onSucess() {
                activity.handler.sendEmptyMessage(BuyVIPHandler.BOUGHT);
            }
        });
    }
}

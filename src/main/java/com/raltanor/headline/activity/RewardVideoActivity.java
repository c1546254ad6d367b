package com.raltanor.headline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.raltanor.headline.config.TTAdManagerHolder;
import com.raltanor.headline.utils.TToast;
import com.raltanor.headportrait.R;

/**
 * Test screen: loads a reward video ad and shows it once it has loaded.
 */
public class RewardVideoActivity extends Activity {
    private TTRewardVideoAd rewardVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tt_reward_video);
        TTAdManagerHolder.init(this);
        final TTAdNative adNative = TTAdManagerHolder.getAdManager().createAdNative(this);
        findViewById(R.id.btn_reward_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adNative.loadRewardVideoAd(new AdSlot.Builder().setCodeId("YOUR_REWARD_CODE_ID").build(), new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        TToast.show(RewardVideoActivity.this, message);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        rewardVideoAd = ad;
                        TToast.show(RewardVideoActivity.this, "rewardVideoAd loaded");
                    }

                    @Override
                    public void onRewardVideoCached() {
                    }
                });
            }
        });
        findViewById(R.id.btn_reward_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardVideoAd == null) {
                    TToast.show(RewardVideoActivity.this, "请先加载广告");
                    return;
                }
                rewardVideoAd.showRewardVideoAd(RewardVideoActivity.this);
                rewardVideoAd = null;
            }
        });
    }
}

/*
 * Click handler that opens RemoveWatermarkDialog for a CartoonSaveDialog2 and carries out the
 * user's choice. Watching an ad shows the shared interstitial held by CrashApplicationLike, and
 * dismissing that ad sets the owner's adDismissed flag and rebuilds its preview. When no ad is
 * loaded, or when the user picks subscribing, it opens SubscriptionActivity instead.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.raltanor.headportrait.R;

import net.telrevan.aimee.advs.InterstitialAdUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.common.view.SystemBlackToast;

/**
 * show RemoveWatermark Dialog .
 */

class CartoonSaveDialog2$14 implements View.OnClickListener {
    /**
     * Owner dialog. Its activity hosts the dialogs, toasts and ad, and this handler drives its
     * adDismissed flag and refreshPreview.
     */
    CartoonSaveDialog2 dialog;

    @Override
    public void onClick(View v) {
        new RemoveWatermarkDialog(dialog.activity, new RemoveWatermarkDialog.RemoveWatermarkDialogListerner() {
            @Override
            public void onWatchAd() {
                if (CrashApplicationLike.interstitialAd != null) {
                    CrashApplicationLike.interstitialAd.show(dialog.activity);
                    CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set before rebuilding so that refreshPreview computes showWatermark
                            // as false for a non-subscriber, renders without the watermark and
                            // hides the tip text.
                            dialog.adDismissed = true;
                            dialog.refreshPreview(true);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });

                    // Requests the next interstitial through InterstitialAdUtil right after the
                    // current one is shown.
                    InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext());
                } else {
                    // No ad was ready, so this requests one, tells the user that watermark removal
                    // failed and offers the subscription screen instead.
                    InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext());
                    new SystemBlackToast(dialog.activity, dialog.activity.getString(R.string.remove_watermark_fail)).show();
                    SubscriptionActivity.start(dialog.activity);
                }
            }

            @Override
            public void onSubscribe() {
                SubscriptionActivity.start(dialog.activity);
            }
        }).showDialog();


    }
}

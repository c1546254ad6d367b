/*
 * Click listener that opens a remove-watermark dialog; choosing the video option shows the shared
 * interstitial ad if one is loaded. When that ad is dismissed, the save dialog marks its watermark
 * as removed and redraws the preview with true. If no ad is loaded, the user gets a failure toast
 * and the premium page instead. A new ad load starts on both paths, so a later attempt may find
 * one ready.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.advs.InterstitialAdUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;

class CartoonSaveDialog2$11 implements View.OnClickListener {
  CartoonSaveDialog2 saveDialog;

  @Override
  public void onClick(View view) {
    new RemoveWatermarkDialog(this.saveDialog.activity, new RemoveWatermarkDialog.RemoveWatermarkDialogListerner() {
      @Override
      public void onSubscribe() {}

      @Override
      public void onWatchVideo() {
        InterstitialAd ad = CrashApplicationLike.interstitialAd;
        if (ad != null) {
          ad.show(CartoonSaveDialog2$11.this.saveDialog.activity);
          // Only dismissal of the ad removes the watermark, and a failure to show leaves it in
          // place.
          CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              CartoonSaveDialog2 saveDialog = CartoonSaveDialog2$11.this.saveDialog;
              saveDialog.watermarkRemoved = true;
              saveDialog.refreshPreview(true);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {}

            @Override
            public void onAdShowedFullScreenContent() {}
          });
          InterstitialAdUtil.loadAd(CrashApplicationLike.getAppContext());
          return;
        }
        InterstitialAdUtil.loadAd(CrashApplicationLike.getAppContext());
        (new SystemBlackToast(CartoonSaveDialog2$11.this.saveDialog.activity, CartoonSaveDialog2$11.this.saveDialog.activity.getString(R.string.remove_watermark_fail))).show();
        PhUtils.showPremiumPage(CartoonSaveDialog2$11.this.saveDialog.activity, " ");
      }
    }).showDialog();
  }
}

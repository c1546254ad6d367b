package com.raltanor.headportrait.emoticon.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import com.telriro.ads.PhAdListener;
import com.telriro.ads.PhLoadAdError;

/**
 * Ad listener for one share click. It keeps the clicked bean and view for the share that follows
 * the rewarded ad.
 */
class RandomCaricatureListFragment$1$1 extends PhAdListener {
   final RandomCaricatureListFragment$1 clickListener;
   final UIRandomCaricatureBean bean;
   final View view;

   RandomCaricatureListFragment$1$1(RandomCaricatureListFragment$1 clickListener, UIRandomCaricatureBean bean, View view) {
      this.clickListener = clickListener;
      this.bean = bean;
      this.view = view;
   }

   private void showShareFailToast() {
      RandomCaricatureListFragment fragment = this.clickListener.fragment;
      (new SystemBlackToast(fragment.activity, fragment.getString(R.string.sticker_share_fail))).show();
   }

   @Override
   public void b(@NonNull PhLoadAdError error) {
      super.b(error);
      // requireActivity would throw once the fragment is detached, so the toast is skipped in that
      // case.
      if (this.clickListener.fragment.getActivity() != null) {
         this.clickListener.fragment.requireActivity().runOnUiThread(() -> {
            this.showShareFailToast();
         });
      }

   }

   @Override
   public void d() {
      super.d();
      // $1$1$1 handles the reward, and $1$1$2 opens the share screen.
      PhUtils.showRewardedAd2(this.clickListener.fragment.activity, new RandomCaricatureListFragment$1$1$1(this), new RandomCaricatureListFragment$1$1$2(this));
   }
}

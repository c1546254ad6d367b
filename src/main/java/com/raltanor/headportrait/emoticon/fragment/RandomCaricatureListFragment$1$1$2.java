package com.raltanor.headportrait.emoticon.fragment;

import android.app.Activity;
import android.view.View;

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import com.telriro.ads.PhFullScreenContentCallback;

class RandomCaricatureListFragment$1$1$2 extends PhFullScreenContentCallback {
   final RandomCaricatureListFragment$1$1 adListener;

   RandomCaricatureListFragment$1$1$2(RandomCaricatureListFragment$1$1 adListener) {
      this.adListener = adListener;
   }

   private void openShareAct(UIRandomCaricatureBean bean, View view) {
      // Same rule as onImageClicked: type 1 or GIF items open the cartoon share screen, and all
      // others open the emoticon share screen.
      if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
         this.adListener.clickListener.fragment.openCartoonShareAct(bean, view);
      } else {
         this.adListener.clickListener.fragment.openEmoticonShareAct(bean, view);
      }

   }

   @Override
   public void b() {
      // Bean and view are read before posting, so the UI task uses the ones captured when the ad
      // was requested.
      Activity activity = this.adListener.clickListener.fragment.requireActivity();
      UIRandomCaricatureBean bean = this.adListener.bean;
      View view = this.adListener.view;
      activity.runOnUiThread(() -> {
         this.openShareAct(bean, view);
      });
   }
}

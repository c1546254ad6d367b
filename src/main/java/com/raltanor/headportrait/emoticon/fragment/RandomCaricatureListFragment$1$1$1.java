package com.raltanor.headportrait.emoticon.fragment;

import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import com.telriro.ads.PhOnUserEarnedRewardListener;

/**
 * Reward listener for the share ad.
 */
class RandomCaricatureListFragment$1$1$1 implements PhOnUserEarnedRewardListener {
   final RandomCaricatureListFragment$1$1 adListener;

   RandomCaricatureListFragment$1$1$1(RandomCaricatureListFragment$1$1 adListener) {
      this.adListener = adListener;
   }

   private void notifyAdapter() {
      RandomCaricatureListFragment.adapterOf(this.adListener.clickListener.fragment).notifyDataSetChanged();
   }

   @Override
   public void a(int amount) {
      DailyUtil.markAdvertised(this.adListener.bean.getResourceCode());
      this.adListener.clickListener.fragment.requireActivity().runOnUiThread(() -> {
         this.notifyAdapter();
      });
   }
}

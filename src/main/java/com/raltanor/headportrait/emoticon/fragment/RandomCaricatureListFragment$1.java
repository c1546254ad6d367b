package com.raltanor.headportrait.emoticon.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.raltanor.common.utils.PhUtils;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import com.raltanor.headportrait.emoticon.activity.CShareActUtil;
import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity;
import com.raltanor.headportrait.emoticon.adapter.ComicGifAdapter;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;

/**
 * Handles clicks from the list rows and forwards them to the fragment.
 */
class RandomCaricatureListFragment$1 implements ComicGifAdapter.ComicGifClickListerner {
   final RandomCaricatureListFragment fragment;

   RandomCaricatureListFragment$1(RandomCaricatureListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onEditClicked(UIRandomCaricatureBean bean, View view) {
      // Only type 1 is logged as "Caricature". A GIF emoticon is logged as "Emoticon" even though
      // it opens the cartoon share screen.
      FBEvent.logEvent(FBEventTypes.Mainpage_Shared_Content, bean.getResourceTypeId() == 1 ? "Caricature" : "Emoticon", "share_button", bean.getResourceCode());
      if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
         if (TextUtils.isEmpty(bean.getMyRenderPath())) {
            return;
         }

         // Opens the cartoon share screen directly rather than through CShareActUtil, passing
         // hasUnlock false and isShareCartoon true.
         Intent intent = new Intent(this.fragment.activity, CartoonShareActivity.class);
         intent.putExtra("cartoonbean", bean.toSSRenderBean());
         intent.putExtra("showpath", bean.getMyRenderPath());
         intent.putExtra("hashd", bean.getNeedPayHD());
         intent.putExtra("hasUnlock", false);
         intent.putExtra("isShareCartoon", true);
         this.fragment.activity.startActivity(intent);
      } else {
         CShareActUtil.INSTANCE.openEmoticonShareAct(this.fragment.activity, bean.toUIEmoticonBean(), bean.getMyRenderPath(), true, null, view);
      }

   }

   @Override
   public void onHdClicked(UIRandomCaricatureBean bean, View view) {
      FBEvent.logEvent(FBEventTypes.Mainpage_hd, bean.getResourceCode());
      if (!TextUtils.isEmpty(bean.getMyRenderPath())) {
         // Without billing, the HD share opens with no pay view. With billing, only subscribers
         // reach the share screen; everyone else triggers just a "save_hd" screen-view event.
         if (GoogleSubscriptionUtil.isBillingAvailable(this.fragment.activity)) {
            boolean needPayView = bean.getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed();
            if (GoogleSubscriptionUtil.isSubscribed()) {
               CShareActUtil.INSTANCE.openCartoonShareAct(this.fragment.activity, bean.toSSRenderBean(), bean.getMyRenderPath(), bean.getNeedPayHD(), needPayView, null, "billingStartPayHd", view);
            } else {
               PhUtils.trackScreenView(this.fragment.activity, "save_hd");
            }
         } else {
            CShareActUtil.INSTANCE.openCartoonShareAct(this.fragment.activity, bean.toSSRenderBean(), bean.getMyRenderPath(), bean.getNeedPayHD(), false, null, "billingStartPayHd", view);
         }
      }

   }

   @Override
   public void onHeadChanged(String genderFilter) {
      // The filter is taken as given by the adapter, not rebuilt by updateGenderFilter.
      RandomCaricatureListFragment.setGenderFilter(this.fragment, genderFilter);
      this.fragment.reloadList(RandomCaricatureListFragment.minIdOf(this.fragment), RandomCaricatureListFragment.maxIdOf(this.fragment));
   }

   @Override
   public void onImageClicked(UIRandomCaricatureBean bean, View view) {
      if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
         this.fragment.openCartoonShareAct(bean, view);
      } else {
         this.fragment.openEmoticonShareAct(bean, view);
         // Only emoticon taps are logged here.
         FBEvent.logEvent(FBEventTypes.Mainpage_Shared_Content, bean.getResourceTypeId() == 1 ? "Caricature" : "Emoticon", "tap_content", bean.getResourceCode());
      }

   }

   @Override
   public void onItemClicked(UIRandomCaricatureBean bean, int index) {
      if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
         PhUtils.trackScreenView(this.fragment.requireActivity(), "cta_clicked");
      }

   }

   @Override
   public void onLoadMore() {
      // reloadList empties the list, so this replaces the items rather than appending to them.
      this.fragment.reloadList(RandomCaricatureListFragment.minIdOf(this.fragment), RandomCaricatureListFragment.maxIdOf(this.fragment));
   }

   @Override
   public void onShareClicked(UIRandomCaricatureBean bean, int index, View view) {
      // Nothing opens directly here. The share screen is opened only from $1$1$2 after the
      // rewarded ad.
      PhUtils.loadAd(this.fragment.requireActivity(), new RandomCaricatureListFragment$1$1(this, bean, view));
   }
}

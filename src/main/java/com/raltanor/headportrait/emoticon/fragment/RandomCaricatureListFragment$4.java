package com.raltanor.headportrait.emoticon.fragment;

import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Provider callback for one request; it keeps the ids the request started with.
 */
class RandomCaricatureListFragment$4 implements SSDataProvider.OnGetRandomCaricatureListerner {
   final RandomCaricatureListFragment fragment;
   final String minId;
   final String maxId;

   RandomCaricatureListFragment$4(RandomCaricatureListFragment fragment, String minId, String maxId) {
      this.fragment = fragment;
      this.minId = minId;
      this.maxId = maxId;
   }

   private void deliverList(List list) {
      // Cleared before the list is shown, so a request made in the meantime is not turned away.
      RandomCaricatureListFragment.setLoading(this.fragment, false);
      RandomCaricatureListFragment.recyclerViewOf(this.fragment).post(new RandomCaricatureListFragment$4$2(this, list));
   }

   @Override
   public void onSuccess(@NotNull List<UIRandomCaricatureBean> list) {
      // Results are dropped for a fragment whose activity or view is gone.
      if (RandomCaricatureListFragment.isActive(this.fragment)) {
         this.fragment.getActivity().runOnUiThread(() -> {
            this.deliverList(list);
         });
      }
   }


}

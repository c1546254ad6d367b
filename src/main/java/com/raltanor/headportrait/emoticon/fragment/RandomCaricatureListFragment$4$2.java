package com.raltanor.headportrait.emoticon.fragment;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import com.raltanor.headportrait.changebody.operators.HeadManager;

import java.util.List;

/**
 * Replaces the list contents with the delivered items on the UI thread.
 */
class RandomCaricatureListFragment$4$2 implements Runnable {
   final List list;
   final RandomCaricatureListFragment$4 callback;

   RandomCaricatureListFragment$4$2(RandomCaricatureListFragment$4 callback, List list) {
      this.callback = callback;
      this.list = list;
   }

   private void showList() {
      RandomCaricatureListFragment.cartoonListOf(this.callback.fragment).clear();
      int size = HeadManager.getInstance().headInfoList.size();

      for(int i = 0; i < this.list.size(); ++i) {
         UIRandomCaricatureBean bean = (UIRandomCaricatureBean)this.list.get(i);
         // Keeps only items whose head-gender string is no longer than the number of heads.
         // Example: with 2 heads, "FM" stays and "FMF" is dropped.
         if (bean.getHeadGender().length() <= size) {
            RandomCaricatureListFragment.cartoonListOf(this.callback.fragment).add(bean);
         }
      }

      RandomCaricatureListFragment.adapterOf(this.callback.fragment).setCaricatures(RandomCaricatureListFragment.cartoonListOf(this.callback.fragment));
      RandomCaricatureListFragment.adapterOf(this.callback.fragment).notifyDataSetChanged();
      // Stops the spinner, then updates the empty state from the filtered list. If no item is
      // kept, the empty state shows.
      RandomCaricatureListFragment.swipeRefreshOf(this.callback.fragment).setRefreshing(false);
      UIUtil.getInstance().dismissLoadingDialog();
      RandomCaricatureListFragment.refreshEmptyView(this.callback.fragment);
   }

   @Override
   public void run() {
      showList();

   }
}

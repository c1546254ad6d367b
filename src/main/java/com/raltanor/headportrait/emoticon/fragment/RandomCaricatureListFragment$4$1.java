package com.raltanor.headportrait.emoticon.fragment;

import com.raltanor.common.loading.UIUtil;

class RandomCaricatureListFragment$4$1 implements Runnable {
   RandomCaricatureListFragment$4 callback;

   @Override
   public void run() {
      // Empties the list only when it holds items, then always refreshes the empty state and
      // dismisses the loading dialog.
      if (RandomCaricatureListFragment.cartoonListOf(this.callback.fragment) != null && RandomCaricatureListFragment.cartoonListOf(this.callback.fragment).size() > 0) {
         RandomCaricatureListFragment.cartoonListOf(this.callback.fragment).clear();
         RandomCaricatureListFragment.adapterOf(this.callback.fragment).setCaricatures(RandomCaricatureListFragment.cartoonListOf(this.callback.fragment));
         RandomCaricatureListFragment.adapterOf(this.callback.fragment).notifyDataSetChanged();
      }

      RandomCaricatureListFragment.refreshEmptyView(this.callback.fragment);
      UIUtil.getInstance().dismissLoadingDialog();
   }
}

/*
 * Handles tab clicks for the owning view: a normal tab jumps the pager without animation, guarded
 * by a switching flag, and the favourite tab resets page 0 to id -2, reloads it and redraws.
 */
package com.raltanor.headportrait.acreategifs.views;

import android.view.View;

import com.raltanor.headportrait.acreategifs.views.adapters.TabItemAdapter;

class AllEmoticonView$1 implements TabItemAdapter.OnRecyclerViewItemClickListener{
    AllEmoticonView owner;
    @Override
    public void onItemClick(final int position) {
        // Drops clicks that arrive while an earlier switch still holds the flag.
        if (owner.switching) {
            return;
        }
        owner.switching = true;
        owner.viewPager.setCurrentItem(position, false);
        owner.releaseSwitchLock();
    }
    @Override
    public void onFavouriteClick() {
        owner.themes.get(0).setId(-2);
        View v = owner.pageViews.get(0);
        if (v != null) {
            if (v instanceof FavouriteView) {
                FavouriteView fav = (FavouriteView) v;
                fav.selectedTabId = -2;//重置收藏标签为-2
                fav.setLoadData(owner.gifEnabled);
            }
        }
        owner.tabAdapter.notifyItemChanged(0);
        owner.viewPager.setCurrentItem(0, false);
    }
}

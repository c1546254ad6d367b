/*
 * Handles taps on the emoticon tab strip of an AllEmoticonView. A tab tap jumps the pager to that
 * page unless a jump is still pending. The favourite tap resets the first theme and its favourite
 * page, then shows page 0.
 */
package com.raltanor.headportrait.acreategifs.views;

import android.view.View;

import com.raltanor.headportrait.acreategifs.views.adapters.TabItemAdapter;
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;

import java.util.List;

class AllEmoticonItemClickListener implements TabItemAdapter.OnRecyclerViewItemClickListener {


    /**
     * Must be assigned before any click arrives; both handlers read it without a null check.
     */
    AllEmoticonView emoticonView;

    @Override
    public void onItemClick(int position) {
        // The loading flag debounces taps; resetLoadingFlag clears it one second after each jump.
        if (emoticonView.isLoading()) {
            return;
        }

        emoticonView.setLoading(true);
        emoticonView.viewPager.setCurrentItem(position, false);

        // Set loading false
        emoticonView.resetLoadingFlag();
    }

    @Override
    public void onFavouriteClick() {
        AllEmoticonView emoticonView = this.emoticonView;
        List<SSEmoticonThemeBean> themeBeans = emoticonView.getThemeBeans();
        // Page 0 holds the favourite theme; its id and the page's selectedSubTab are both set to
        // -2 before the page reloads.
        themeBeans.get(0).setId(-2);
        List<View> views = emoticonView.getPageViews();
        View page = views.get(0);
        if (page != null && page instanceof FavouriteView) {
            FavouriteView v = (FavouriteView) page;
            v.selectedSubTab = -2;
            v.setLoadData(emoticonView.isReloadFlag());
        }
        emoticonView.getTabAdapter().notifyItemChanged(0);
        emoticonView.viewPager.setCurrentItem(0, false);
    }
}

package com.raltanor.headportrait.notifys;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener that recolors a tab's custom view on select and unselect. activity must be set
 * before the first callback.
 */
class NotifyDialogActivity$7  implements TabLayout.OnTabSelectedListener {
    NotifyDialogActivity activity;



    @Override
    public void onTabSelected(TabLayout.Tab tab) {
         updateTabImage(tab, true);
         }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
            updateTabImage(tab, false);
        }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

        }

    void updateTabImage(TabLayout.Tab tab, boolean flag) {
            try {
                View view = tab.getCustomView();
                int pos = tab.getPosition();
                // A null activity or adapter throws here, and the catch prints it instead of
                // crashing.
                activity.pagerAdapter.setTabImage(pos, flag, false, view);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
}

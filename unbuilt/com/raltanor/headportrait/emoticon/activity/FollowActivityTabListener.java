/*
 * Implements a tab listener whose callbacks do nothing; the static helper passes tab image updates
 * to FollowActivity.FollowPagerAdapter only while TabGuard.flag() is non-negative.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * FollowActivity 的 Tab 监听
 */
class FollowActivityTabListener implements TabLayout.OnTabSelectedListener {

    /**
     * 在条件满足时，把 Tab 图片的设置交给 FollowPagerAdapter。
     */
    public static void applyTabImage(Object adapter,
            int position, boolean selected, boolean fromUser, Object tabView) {
        // The casts throw ClassCastException unless adapter is a FollowPagerAdapter and tabView a
        // View; a negative flag skips the call.
        if (TabGuard.flag()
                >= 0) {
            ((FollowActivity.FollowPagerAdapter) adapter).setTabImage(position, selected, fromUser, (View) tabView);
        }
    }

    /**
     * All three callbacks are empty, so tab events change nothing here.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

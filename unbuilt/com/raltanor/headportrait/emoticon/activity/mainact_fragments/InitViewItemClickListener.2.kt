package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import androidx.viewpager.widget.ViewPager

class InitViewItemClickListener: TabItemAdapter.OnRecyclerViewItemClickListener{

    companion object {
        // Moves the given ViewPager to the item, only while the guard value is not negative.
        @JvmStatic
        fun setViewPagerItem(pager: Any?, item: Int, smoothScroll: Boolean) {
            // A null or non-ViewPager argument throws at the cast; a negative guard skips the call
            // entirely.
            if (BranchGuard.state() >= 0) {
                (pager as ViewPager).setCurrentItem(item, smoothScroll)
            }
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Intrinsics

// Click listener for the tab items, created in the fragment's initView.
class InitViewItemClickListener : TabItemAdapter.OnRecyclerViewItemClickListener {

    companion object {
        // Passes the value on to Intrinsics when the state check returns zero or less.
        @JvmStatic
        fun checkItem(o: Any?) {
            if (CheckState.value() <= 0) {
                // A non-null argument that is not a String throws ClassCastException here; null
                // passes through.
                Intrinsics.z(o as String?)
            }
        }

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

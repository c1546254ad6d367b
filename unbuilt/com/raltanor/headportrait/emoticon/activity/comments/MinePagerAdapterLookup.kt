package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment

/*
 * Builds a MinePagerAdapter from the given object, treated as a MineFragment,
 * when the pager registry's rank is zero or above; otherwise returns null.
 */
class MinePagerAdapterLookup {
    companion object {
        @JvmStatic
        fun minePagerAdapterOf(owner: Any?): MineFragment.MinePagerAdapter? {
            // A negative rank skips the cast entirely.
            return if (PagerRegistry.rank() >= 0){
                // Throws ClassCastException for a non-null owner that isn't a MineFragment; a null
                // owner passes through.
                MineFragment.createPagerAdapter(owner as MineFragment?)
            }else{
                null
            }
        }
    }
}

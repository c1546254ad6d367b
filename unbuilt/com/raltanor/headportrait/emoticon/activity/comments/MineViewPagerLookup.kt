/*
 * Exposes a static lookup, callable from Java as a plain static method, that returns a
 * MineFragment's ViewPager when a score check passes.
 */
package com.raltanor.headportrait.emoticon.activity.comments

import androidx.viewpager.widget.ViewPager
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment

class MineViewPagerLookup{
    companion object {
        // Returns the MineFragment's ViewPager only while the score is non-negative.
        @JvmStatic
        fun findViewPager(o: Object?): ViewPager? {
            // With a score of -1, the cast below never runs, so o is not inspected and the caller
            // gets null.
            return if (ScoreProvider.score() >= 0) {
                val mineFragment: MineFragment? = o as MineFragment
                val viewPager = mineFragment?.viewPager
                viewPager
            } else {
                null
            }
        }
    }
}

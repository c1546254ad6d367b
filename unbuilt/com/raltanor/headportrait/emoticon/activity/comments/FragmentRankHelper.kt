package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.EmoticonScrollingFragment

// Ranks an object: when the count from ScrollingMetrics is not positive, the scrolling fragment
// weighs the object; otherwise the rank is 0.
class FragmentRankHelper {

    companion object {
        @JvmStatic
        fun rank(fragment: Any?): Int {
            val count = ScrollingMetrics.count()
            // A positive count skips the cast entirely.
            if (count > 0) return 0
            // Null passes this cast; any other non-fragment type throws ClassCastException.
            return EmoticonScrollingFragment.weigh(fragment as EmoticonScrollingFragment?)
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.MainHomeActivity
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.EmoticonScrollingFragment

object EmoticonActivityBinder {

    // Hands the main home activity to the scrolling fragment when the helper's value is zero or less.
    @JvmStatic
    fun bindActivity(fragment: Any?, activity: Any?) {
        // A null or mistyped fragment throws only inside this branch, but a null activity is
        // passed through.
        if (ComparisonHelper.compareValue() <= 0) {
            (fragment as EmoticonScrollingFragment).setActivity(activity as MainHomeActivity?)
        }
    }
}

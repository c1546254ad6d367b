@file:JvmName("EmoticonScrollingUpdate")

package com.raltanor.headportrait.emoticon.activity.comments

import android.animation.ValueAnimator
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.EmoticonScrollingFragment

// Hands the animator's update to the fragment only while the guard value is positive.
fun onScrollAnimatorUpdate(fragment: Any?, animator: Any?) {
    if (FlowGuard.guardValue() > 0) {
        // Null arguments pass through these casts unchanged, but a non-null argument of another
        // type throws ClassCastException.
        EmoticonScrollingFragment.updateScrollAnimation(fragment as EmoticonScrollingFragment?, animator as ValueAnimator?)
    }
}

package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.animation.AnimatorListenerAdapter
import kotlin.jvm.internal.Intrinsics

// Animator listener for the search bar animation.
class SearchBarAnimatorListener : AnimatorListenerAdapter() {

    companion object {
        // Passes the value on to Intrinsics only while the counter is not positive.
        @JvmStatic
        fun checkAndReport(o: Any?) {
            if (GuardCounter.getCount() <= 0) {
                // A non-null argument that is not a String throws ClassCastException here; null
                // passes through.
                Intrinsics.z(o as String?)
            }
        }
    }
}

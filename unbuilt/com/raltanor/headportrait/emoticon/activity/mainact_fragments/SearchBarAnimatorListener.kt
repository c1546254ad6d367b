package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.animation.AnimatorListenerAdapter
import kotlin.jvm.internal.Intrinsics

// Animator listener for the search bar animation.
class SearchBarAnimatorListener(val fragment: EmoticonScrollingFragmentNew) : AnimatorListenerAdapter() {
    companion object{
        /**
         * Hands [value] and [msg] to the Kotlin runtime's null check, but only
         * while [GuardState.level] is not positive.
         */
        @JvmStatic
        fun checkSearchBarArguments(value: Any?, msg: Any?) {
            if (GuardState.level() <= 0) {
                // A non-null msg that is not a String throws ClassCastException here, before the
                // runtime check runs.
                Intrinsics.h(value, msg as String?)
            }
        }

        // Passes the value on to Intrinsics only while the counter is not positive.
        @JvmStatic
        fun checkAndReport(o: Any?) {
            if (GuardCounter.getCount() <= 0) {
                // A non-null argument that is not a String throws ClassCastException here; null
                // passes through.
                Intrinsics.z(o as String?)
            }
        }

        // Returns the owning fragment of the given listener when the state check passes, else null.
        @JvmStatic
        fun fragmentOf(o: Any?): EmoticonScrollingFragmentNew? =
            if (AccessState.measureState() <= 0) (o as SearchBarAnimatorListener).fragment else null
    }
}

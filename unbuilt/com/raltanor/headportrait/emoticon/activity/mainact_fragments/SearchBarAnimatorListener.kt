package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.animation.AnimatorListenerAdapter
import kotlin.jvm.internal.Intrinsics

class SearchBarAnimatorListener : AnimatorListenerAdapter() {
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
    }
}

package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.animation.AnimatorListenerAdapter

// Animator listener for the search bar's show and hide animation; holds the show flag.
class SearchBarAnimListener(private val show: Boolean) : AnimatorListenerAdapter() {

    companion object {
        // Returns the show flag of the given listener while the counter is non-negative, else false.
        @JvmStatic
        fun isShowing(anim: Any?): Boolean {
            // When the counter is negative, anim is never cast, so any value returns false;
            // otherwise it must be a non-null SearchBarAnimListener.
            return if(ControlCounter.current() >= 0) (anim as SearchBarAnimListener).show else false
        }
    }
}

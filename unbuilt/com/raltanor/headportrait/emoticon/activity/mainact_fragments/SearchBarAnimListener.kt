package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.animation.AnimatorListenerAdapter

// Animation listener for showing or hiding the search bar of the fragment.
class SearchBarAnimListener(private val show: Boolean, private val fragment: EmoticonScrollingFragmentNew) :
    AnimatorListenerAdapter() {

    /**
     * Shared by every listener instance; the short array is built once, when the class is first
     * loaded.
     */
    companion object {
        // Encoded string data.
        private val encodedChars = shortArrayOf(1229, 1218, 1221, 1217, 1229, 1240, 1221, 1219, 1218, 605, 602, 600, 592,
            582, 592, 596, 583, 598, 605, 618, 583, 601, 577, 618, 581, 596, 583, 592, 603, 577)

        // Returns the show flag of the given listener while the counter is non-negative, else false.
        @JvmStatic
        fun isShowing(anim: Any?): Boolean {
            // When the counter is negative, anim is never cast, so any value returns false;
            // otherwise it must be a non-null SearchBarAnimListener.
            return if(ControlCounter.current() >= 0) (anim as SearchBarAnimListener).show else false
        }
    }
}

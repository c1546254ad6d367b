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
    }
}

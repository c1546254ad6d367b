package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.animation.AnimatorListenerAdapter

class SearchBarAnimatorListener(val fragment: EmoticonScrollingFragmentNew) : AnimatorListenerAdapter() {

    companion object {

        // Returns the owning fragment of the given listener when the state check passes, else null.
        @JvmStatic
        fun fragmentOf(o: Any?): EmoticonScrollingFragmentNew? =
            if (AccessState.measureState() <= 0) (o as SearchBarAnimatorListener).fragment else null
    }

}

package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.EmoticonScrollingFragmentNew
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.FragmentHolder

// Returns the fragment from a holder object when the current fragment index is negative.
class CommentsFragmentResolver {
    companion object {
        @JvmStatic
        fun resolveFragment(o: Any?): EmoticonScrollingFragmentNew? {
            // A non-negative index returns null without touching o; otherwise a null or
            // non-FragmentHolder o throws on the cast.
            return if (FragmentIndexes.current() < 0) {
                (o as FragmentHolder).fragment
            } else null
        }
    }
}

/*
 * Hands back a holder's scrolling fragment only while CommentsIndexProvider reports an index of
 * zero or above.
 */
package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.EmoticonFragmentHolder
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.EmoticonScrollingFragmentNew

class EmoticonCommentsHelper {

    companion object {
        // Returns the holder's scrolling fragment while the current index is non-negative.
        @JvmStatic
        fun findScrollingFragment(obj: Any?): EmoticonScrollingFragmentNew?{
            // An index of -1 returns null without touching obj.
            val position = CommentsIndexProvider.currentIndex()
            if (position>=0) {
                // The cast throws if obj is null or not an EmoticonFragmentHolder, so callers must
                // pass a holder here.
                return (obj as EmoticonFragmentHolder).fragment
            } else {
                return null
            }
        }
    }
}

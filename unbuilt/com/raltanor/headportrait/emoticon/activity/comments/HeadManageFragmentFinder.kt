package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.HeadManageClickListener3
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.HeadManageFragment

class HeadManageFragmentFinder {
    companion object {
        // Returns the fragment held by the listener when the count is positive, and null otherwise.
        @JvmStatic
        fun findHeadManageFragment(onClick: Any?): HeadManageFragment? {
            val count = CommentHelper.getCount()
            // onClick is cast only when count is positive, and must then be a
            // HeadManageClickListener3; null or another type throws.
            return if (count <= 0) null else (onClick as HeadManageClickListener3).fragment
        }
    }
}

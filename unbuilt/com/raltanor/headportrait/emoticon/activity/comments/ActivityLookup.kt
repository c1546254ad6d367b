package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.ActivityWrapper
import com.raltanor.headportrait.emoticon.activity.ShareCartoonActivity

class ActivityLookup {
    companion object {
        // Returns the wrapper's activity only while the counter is negative.
        @JvmStatic
        fun pick(wrapper: Any?): ShareCartoonActivity? {
            // The cast runs only when the count is negative; then a null or non-ActivityWrapper
            // argument throws.
            return if (CommentCounter.count() < 0) (wrapper as ActivityWrapper).activity else null
        }
    }
}

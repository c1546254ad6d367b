package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.EmotionShareActivity
import com.raltanor.headportrait.emoticon.activity.EmotionShareTask

object EmotionShareActivityLookup {

    // Returns the task's activity only while the helper's count is negative.
    @JvmStatic
    fun activityOf(o: Any?): EmotionShareActivity? {
        if (CommentsSizeHelper.count() < 0) {
            // Unchecked cast: a null or non-task argument throws here, but only once the guard
            // passes.
            return (o as EmotionShareTask).activity
        }
        return null
    }
}

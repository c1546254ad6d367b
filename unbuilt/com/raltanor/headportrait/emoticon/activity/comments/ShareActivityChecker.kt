package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.EmotionShareActivity

// Holds a static check that reports whether the given EmotionShareActivity is in share mode,
// answering false while the share state code is negative.
open class ShareActivityChecker {
    companion object {
        @JvmStatic
        fun isShareActivity(o: Any?): Boolean {
            // Checked before the cast, so any o, even null, yields false here.
            if (ShareStateHelper.shareStateCode() < 0) {
                return false
            }
            // Precondition: o must be an EmotionShareActivity; null or other types throw.
            val activity: EmotionShareActivity = o as EmotionShareActivity
            return activity.isShare
        }
    }
}

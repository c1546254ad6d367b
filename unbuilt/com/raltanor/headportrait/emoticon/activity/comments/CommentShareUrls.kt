package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.CartoonShareTask2

class CommentShareUrls {
    companion object {
        // Returns the share URL of the given CartoonShareTask2 when the gate state is non-negative, and null otherwise.
        @JvmStatic
        fun getShareUrl(target: Any?): String? {
            // A null or non-CartoonShareTask2 target throws here, but only while the gate is open.
            return if (CommentGate.state() >= 0) (target as CartoonShareTask2).shareUrl else null
        }
    }
}

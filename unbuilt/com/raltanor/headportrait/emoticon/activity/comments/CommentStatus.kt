package com.raltanor.headportrait.emoticon.activity.comments

class CommentStatus {
    companion object {
        // Fixed marker when the count is zero or below, null otherwise.
        @JvmStatic
        fun statusCode(): String? {
            // Negative counts get the same marker as zero, never null.
            if (CommentCounter.count() <= 0) {
                return "\u06e0\u06e1\u06e6"
            } else {
                return null
            }
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

open class CommentsPlaceholder {
    companion object {
        // Returns a fixed marker string while the counter is zero or below, otherwise null.
        @JvmStatic
        fun placeholderIfEmpty(): String? =
            if (CommentCounter.count() <= 0) "\u06e7\u06e2\u06e4" else null
    }
}

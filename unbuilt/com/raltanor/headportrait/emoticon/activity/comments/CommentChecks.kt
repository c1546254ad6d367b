package com.raltanor.headportrait.emoticon.activity.comments

class CommentChecks{

    /**
     * Negative status yields null, never false, so callers test for null.
     */
    companion object {
        // True when the helper's status is zero or greater, otherwise null.
        @JvmStatic
        fun nonNegativeStatus(): Boolean? = if (CommentsHelper.status() >= 0) true else null
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

public open class CommentsExcerpt {
    companion object {
        // Returns a fixed string when the status check comes back negative, and null otherwise.
        @JvmStatic
        fun main(): String? {
            // A zero status counts as non-negative, so it yields null.
            return if (StatusCodes.verifyStatus() < 0)
                "\u06e2\u06e2\u06e0"
            else
                null
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

/**
 * Resolves a code string: returns a fixed marker when the count reported by
 * [CommentCodeSource] is positive, and null otherwise.
 */
class CommentCodeResolver {
    companion object {
        /**
         * Lets Java call CommentCodeResolver.resolveCode() directly, without going through
         * Companion.
         */
        @JvmStatic
        fun resolveCode(): String? {
            return when {
                // The count is read again on every call, not cached.
                CommentCodeSource.codeCount() > 0 -> "\u06e2\u06df"
                else -> null
            }
        }
    }
}

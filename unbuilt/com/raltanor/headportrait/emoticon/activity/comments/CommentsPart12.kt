/*
 * Gives a fixed three-character tag when CommentsTagHelper.tagScore() is zero or more, otherwise
 * null.
 */
package com.raltanor.headportrait.emoticon.activity.comments

class CommentsPart12 {

    companion object {
        @JvmStatic
        fun resolveTag(): String? {
            return if (CommentsTagHelper.tagScore() >= 0) "\u06e2\u06e0\u06e7" else null
        }
    }
}

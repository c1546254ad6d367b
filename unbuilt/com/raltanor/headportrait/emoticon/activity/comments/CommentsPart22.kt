package com.raltanor.headportrait.emoticon.activity.comments

// Returns a fixed string when the lookup result is negative, and null otherwise.
object CommentsPart22 {

    @JvmStatic
    fun sourceText(): String? {
        // Only the sign of the lookup counts; zero also returns null.
        return if (CommentTable.lookup() < 0) "\u06e8\u06e0\u06df" else null
    }
}

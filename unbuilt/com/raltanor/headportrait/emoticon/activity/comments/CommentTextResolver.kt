package com.raltanor.headportrait.emoticon.activity.comments

// Returns a fixed text when the source count is not positive, null otherwise.
fun resolveText(): String? =
    if (CommentTextSource.loadCount() <= 0) "\u06e8\u06e5\u06e1" else null

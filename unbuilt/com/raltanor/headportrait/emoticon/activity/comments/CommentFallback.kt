package com.raltanor.headportrait.emoticon.activity.comments

// Returns a marker string when the pending count is not positive, and null otherwise.
object CommentFallback { @JvmStatic fun emptyFallback(): String? { return if (CommentCounter.pendingCount() <= 0) "\u06e8\u06e1" else null } }

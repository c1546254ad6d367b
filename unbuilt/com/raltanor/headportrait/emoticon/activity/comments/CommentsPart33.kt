package com.raltanor.headportrait.emoticon.activity.comments

// Returns a fixed string when the lookup code is negative, otherwise null.
object CommentsPart33 {

    /**
     * JvmStatic lets Java callers use a static method.
     */
    @JvmStatic
    fun computeMarker(): String? {
        // Lookup runs on every call and is never cached.
        return if (CommentsCodes.lookupCode() < 0) "\u06e3\u06e3\u06e6" else null
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

// Returns a fixed string when the entry count is positive, and null otherwise.
object CommentsMetrics {
    /**
     * Java callers can call this without going through INSTANCE.
     */
    @JvmStatic
    fun resolveLabel(): String? {
        val count = CommentsHelper.countEntries()
        // Zero and negative counts both give null.
        return if (count > 0) "\u06df\u06e5\u06e6" else null
    }
}

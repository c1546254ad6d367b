package com.raltanor.headportrait.emoticon.activity.comments




/**
 * Holds no state; each call reads CommentRepository's current count afresh.
 */
object CommentLabels {
	// Returns the constant while the count is zero or less, otherwise null.
	@JvmStatic
	fun stringIfCountNotPositive(): String? {
		return if (CommentRepository.count() <= 0) "\u06e4\u06e8\u06e4" else null
	}

        // Returns a fixed string when the lookup result is non-positive, and null otherwise.
        @JvmStatic
        fun resolveLabel(): String? {
            val resolved = LabelTable.lookupCode()
            // Zero takes the fallback path too; only strictly positive codes yield null.
            val fallback = resolved <= 0
            return if (fallback) "\u06e0\u06e4\u06e0" else null
        }
    
}

package com.raltanor.headportrait.emoticon.activity.comments

open class CommentLabels {
    companion object {
        // Returns a fixed string when the lookup result is non-positive, and null otherwise.
        @JvmStatic
        fun resolveLabel(): String? {
            val resolved = LabelTable.lookupCode()
            // Zero takes the fallback path too; only strictly positive codes yield null.
            val fallback = resolved <= 0
            return if (fallback) "\u06e0\u06e4\u06e0" else null
        }
    }
}

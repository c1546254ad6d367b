package com.raltanor.headportrait.emoticon.activity.comments

class CommentLabel {
    companion object {
        /**
         * Returns the marker string when the source value is non-negative, null otherwise.
         */
        @JvmStatic
        fun commentLabel(): String? {
            val suffix = CommentLabelSource.getSuffix()
            // A suffix of exactly 0 still returns the marker; only negatives give null.
            return if (suffix >= 0) {
                "\u06e3\u06e7\u06e3"
            } else {
                null
            }
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

class CommentCodes {
    companion object {

        @JvmStatic
        fun getCode(): String? {
            // Returns the fixed string when computeCode() yields zero or more, and null for any
            // negative result.
            if (computeCode() >= 0) {
                return "\u06e7\u06e2\u06e6"
            }
            return null
        }
    }
}

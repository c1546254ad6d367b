package com.raltanor.headportrait.emoticon.activity.comments

class CommentTagResolver {

    companion object {

        // Returns the fixed marker string when computeValue() is positive, otherwise null.
        @JvmStatic
        fun resolveTag(): String? {
            // Zero and negative results both give null, so callers cannot tell them apart.
            return if (computeValue() > 0) "\u06e4\u06e7" else null
        }
    }
}

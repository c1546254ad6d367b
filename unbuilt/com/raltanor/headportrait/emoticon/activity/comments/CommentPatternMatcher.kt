package com.raltanor.headportrait.emoticon.activity.comments

import java.util.regex.Matcher
import java.util.regex.Pattern

class CommentPatternMatcher {
    companion object {
        // Returns a matcher of the pattern over the input while the count is positive, else null.
        @JvmStatic
        fun matchIfCounted(pattern: Any?, charSequence: Any?): Matcher? {
            // Checked first, so a non-positive count returns null even for mistyped arguments.
            if (CommentCounter.count() > 0) {
                // Throws ClassCastException unless pattern is a Pattern and the input a
                // CharSequence.
                return (pattern as Pattern).matcher(charSequence as CharSequence?)
            }
            return null
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

import java.util.regex.Matcher

class MatchChecker {
    companion object {

        // Advances the regex matcher only when the position lookup is non-negative.
        @JvmStatic
        fun hasMatch(matcher: Any?): Boolean {
            // A null or non-Matcher argument throws once the position check passes.
            return MatchHelper.position() >= 0 && (matcher as Matcher).find()
        }
    }
}

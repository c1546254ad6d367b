package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.TextView

class HintTextHelper {
    companion object {
        // Returns the text view's hint while the count is positive, null otherwise.
        @JvmStatic
        fun getHintOrNull(textView: Any?): CharSequence? {
            // The argument is cast only when the count is positive; null or non-TextView then
            // throws.
            return if (HintCounter.computeHintCount() > 0) {
                (textView as TextView).hint
            } else null
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

import androidx.recyclerview.widget.RecyclerView

/**
 * Overrides no scroll callbacks; only the companion table is added.
 */
class CommentListScrollListener

: RecyclerView.OnScrollListener() {

    companion object {
        /**
         * Handed out as the same instance each time, so caller writes change it for all callers.
         */
        private val encodedChars = shortArrayOf(1961, 1982, 1976, 1954, 1976, 1975, 1982, 1961, 1933, 1970, 1982, 1964)

        // The table is only handed out while the guard reports a non-negative state.
        @JvmStatic
        fun getEncodedChars(): ShortArray? {
            return if (Guard.state() >= 0) encodedChars else null
        }
    }

}

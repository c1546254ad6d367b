package com.raltanor.headportrait.emoticon.activity.comments

import androidx.recyclerview.widget.RecyclerView

// Scroll listener for the comment list of CommentListActivity.
class CommentScrollListener(val activity: CommentListActivity) : RecyclerView.OnScrollListener() {
    /**
     * Shared by every listener instance and fixed once the class loads.
     */
    companion object {
        /**
         * Twelve values, kept as numbers rather than as literal text.
         */
        private val encodedChars = shortArrayOf(1961, 1982, 1976, 1954, 1976, 1975, 1982, 1961, 1933, 1970, 1982, 1964)
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.LinearLayout

object CommentListEmptyView {
    // Hands the empty-state layout to the comment list activity while the state value is non-negative.
    @JvmStatic
    fun showEmptyLayout(activity: Any?, emptyLayout: Any?) {
        // Activity must be a non-null CommentListActivity; emptyLayout may be null or a
        // LinearLayout.
        if (CommentListState.getEmptyState() >= 0) {
            (activity as CommentListActivity).ll_empty = emptyLayout as LinearLayout?
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem

class CommentAdapterReplyClickListener(
    val commentItem: CommentItem,
    val position: Int,
    val holder: CommentAdapter.CommentHolder
) : ReplyAdapter.ReplyClickListener {
    companion object {
        @JvmStatic
        fun dispatchReplyClick(adapter: Any, position: Int, holder: Any, item: Any, index: Int) {
            // Forward the click only while nothing is pending
            if (ReplyState.pendingCount() > 0) {
                // The click is dropped, not queued.
                return
            }
            // Each cast throws ClassCastException when an argument has another type, so callers
            // must pass the adapter, holder and item as declared.
            CommentAdapter.handleReplyClick(
                adapter as CommentAdapter,
                position,
                holder as CommentAdapter.CommentHolder,
                item as CommentItem,
                index
            )
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentAuthor
import android.content.Context
import com.raltanor.headportrait.emoticon.util.JumpUtil

class CommentAdapterReplyClickListener(val commentItem: CommentItem, val position: Int, val holder: CommentAdapter.CommentHolder) : ReplyAdapter.ReplyClickListener {
    /**
     * A null or non-CommentAuthor argument throws only when the gate value is not positive.
     */
    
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
    

        // Returns the author's user id while the gate value is not positive, else 0.
        @JvmStatic
        fun authorUserId(o: Any?): Int = if (UserIdGate.state() <= 0) (o as CommentAuthor).userId else 0
    

        // Jumps to the user's space only while the counter is not positive.
        @JvmStatic
        fun onReplyClick(context: Any?, position: Int) {
            if (ReplyCounter.count() <= 0) {
                // A non-null context that is not a Context throws ClassCastException here; null is
                // passed on.
                JumpUtil.startOtherUserSpace(context as Context?, position)
            }
        }
    
    }
}

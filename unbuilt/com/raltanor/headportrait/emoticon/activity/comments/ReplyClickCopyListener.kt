package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem

// Reply click listener used while binding a comment row.
class ReplyClickCopyListener : ReplyAdapter.ReplyClickListener {

    /**
     * Arguments arrive untyped and must be non-null instances of the cast types, or the casts
     * throw instead of forwarding.
     */
    companion object {
        // Forwards a reply copy click to the comment click listener.
        @JvmStatic
        fun dispatchCopyClick(listener: Any?, reply: Any?, comment: Any?, holder: Any?) {
            // A negative result from DispatchGuard.check() drops the click without notifying the
            // listener.
            if (DispatchGuard.check() >= 0) {
                (listener as CommentAdapter.CommentClickListener)
                    .onClickCopy2(reply as ReplyItem, comment as CommentItem, holder as CommentAdapter.CommentHolder)
            }
        }
    }
}

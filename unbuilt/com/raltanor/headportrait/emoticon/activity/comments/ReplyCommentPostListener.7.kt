package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem
import com.raltanor.networks.listeners.BaseReqListener

class ReplyCommentPostListener : BaseReqListener() {

    companion object {

        // Adds the reply to the adapter only while the gate reports a positive level.
        @JvmStatic
        fun addReplyIfAllowed(adapter: Any?, holder: Any?, item: Any?, position: Int, text: Any?) {
            // At zero or below the reply is silently dropped. Otherwise a null or
            // non-CommentAdapter adapter makes the cast throw; wrongly typed arguments throw too.
            if (InvocationGate.level() > 0) {
                (adapter as CommentAdapter).addReply(
                    holder as CommentAdapter.CommentHolder?,
                    item as CommentItem?,
                    position,
                    text as String?
                )
            }
        }
    }
}

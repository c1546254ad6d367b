package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyCommentBean
import com.raltanor.networks.listeners.BaseReqListener

class CommentListActivityReplyCommentPost2 : BaseReqListener<ReplyCommentBean>() {

    companion object {
        /** Returns the reply's response code while the gate value is positive, otherwise 0. */
        @JvmStatic
        fun responseOf(o: Any?): Int {
            // The cast runs only when the gate is positive; null or another type then throws.
            return if (ReplyResponseGate.value() > 0) (o as ReplyCommentBean).response else 0
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyCommentBean
import com.raltanor.networks.listeners.BaseReqListener

class ReplyCommentPost2 : BaseReqListener<ReplyCommentBean>() {

    companion object {
        /**
         * Passes the object on to the delegate while the status is negative,
         * otherwise returns 0.
         */
        @JvmStatic
        fun handleObject(o: Any?): Int {
            // A status of exactly zero skips the delegate, so the object is dropped and 0
            // returned.
            return if (StatusSource.currentStatus() < 0)
                ObjectDelegate.handle(o)
            else
                0
        }
    }
}

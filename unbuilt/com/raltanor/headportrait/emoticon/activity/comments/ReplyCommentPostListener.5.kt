package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyCommentBean
import com.raltanor.networks.listeners.BaseReqListener

class ReplyCommentPostListener : BaseReqListener() {
    companion object {
        // Forwards the reply result to the listener's success callback when the state check passes.
        @JvmStatic
        fun dispatchSuccess(reqListener: Any?, objData: Any?) {
            // Only a positive check result forwards the data; zero or negative drops it. The cast
            // throws unless reqListener is a non-null ReplyCommentPostListener.
            if (ReplyStateChecker.checkReplyState() > 0)
                (reqListener as ReplyCommentPostListener).onSuccess(objData as ReplyCommentBean?)
        }
    }

}

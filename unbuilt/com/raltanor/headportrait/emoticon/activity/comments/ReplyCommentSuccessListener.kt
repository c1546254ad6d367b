package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyCommentBean
import com.raltanor.networks.listeners.BaseReqListener

// Listener of CommentListActivity.ReplyCommentPost for the result of a reply-comment request;
// a successful result is passed on as a ReplyCommentBean.
class ReplyCommentSuccessListener : BaseReqListener<ReplyCommentBean>() {

    override fun onSuccess(o: ReplyCommentBean?) {
        // The cast throws if the result is null, so handleReplySuccess
        // never runs.
        handleReplySuccess(this, o as ReplyCommentBean)
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentAuthor

class CommentAdapterReplyClickListener : ReplyAdapter.ReplyClickListener {

    /**
     * A null or non-CommentAuthor argument throws only when the gate value is not positive.
     */
    companion object {
        // Returns the author's user id while the gate value is not positive, else 0.
        @JvmStatic
        fun authorUserId(o: Any?): Int = if (UserIdGate.state() <= 0) (o as CommentAuthor).userId else 0
    }
}

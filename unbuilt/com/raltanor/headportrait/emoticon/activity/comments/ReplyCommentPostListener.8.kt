package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem
import com.raltanor.networks.listeners.BaseReqListener

class ReplyCommentPostListener : BaseReqListener() {

    companion object {
        /**
         * Returns the activity's comment item while the counter is not positive, otherwise null.
         */
        @JvmStatic
        fun findItem(activity: Any?): CommentItem? {
            // Checked first, so a positive count returns null without any cast.
            if (CommentCounter.count() > 0) return null
            // A null or non-CommentListActivity argument throws here rather than returning null.
            return (activity as CommentListActivity).item
        }
    }
}

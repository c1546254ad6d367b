package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.networks.listeners.BaseReqListener

class ReplyCommentPostListener(activity: CommentListActivity) : BaseReqListener() {

    //Activity
    internal val commentListActivity: CommentListActivity = activity
    companion object {

        /**
         * 得到activity，检查值小于0时返回null
         */
        @JvmStatic
        fun fromObject(o: Any?): CommentListActivity? {
            val requestCode = CheckState.value()
            // A negative value returns null before o is ever checked.
            if (requestCode < 0)
                return null
            // o must be a non-null ReplyCommentPostListener, otherwise the cast throws.
            val plistener: ReplyCommentPostListener =  o as ReplyCommentPostListener
            return plistener.commentListActivity
        }
    }

}

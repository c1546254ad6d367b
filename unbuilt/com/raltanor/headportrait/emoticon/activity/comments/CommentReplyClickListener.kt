package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentAuthor
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem

class CommentReplyClickListener : ReplyAdapter.ReplyClickListener {

    companion object {
        /**
         * 若当前评论下已有回复 则返回该回复的发送人 否则返回null
         *
         * @param currTag 需要转换为ReplyItem
         */
        @JvmStatic
        fun onReplyClick(currTag: Any?): CommentAuthor? {
            //当前评论是否包含回复信息
            val isContainsReply = ReplyCounter.replyCount() > 0
            // currTag is cast only when the reply count is positive; it must then be a non-null
            // ReplyItem, or the cast throws.
            return if (isContainsReply)
                (currTag as ReplyItem).fromUser
            else null

        }
    }
}

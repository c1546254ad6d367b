package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentAuthor
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem

class CommentReplyClickListener : ReplyAdapter.ReplyClickListener {
    private var activity: CommentsActivity? = null
    private var commentId: Int = 0
    private var commentIndex: Int = 0

    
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
    

        // Encoded character table; callers decode their strings from it.
        private val codes = shortArrayOf(
            2638, 2643, 2626, 2634, 2582, 392, 405, 388, 396, 464, 752, 749, 764, 756,
            680, 466, 463, 478, 470, 394
        )

        // Hands out the table only while the gate reports a non-negative value.
        @JvmStatic
        fun codeTable(): ShortArray? {
            // The shared array itself is returned, not a copy, so one caller's writes reach every
            // later caller; a negative gate value yields null.
            return if (TableGate.gateValue() >= 0) codes else null
        }
    
    }
}

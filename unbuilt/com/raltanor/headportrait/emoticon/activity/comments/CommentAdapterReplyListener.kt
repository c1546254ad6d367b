package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem
import kotlin.jvm.internal.Ref

/**
 * The item sits in a shared mutable box, so changing its element shows through every holder.
 */
class CommentAdapterReplyListener(val item: Ref.ObjectRef<CommentItem>) : ReplyAdapter.ReplyClickListener {

    companion object {
        //获取评论中的数据
        // Gives the captured item only while the guard value is not positive.
        @JvmStatic
        fun findItem(any: Any?): Ref.ObjectRef<CommentItem>? {
            // Casting throws when any is null or not a CommentAdapterReplyListener; a positive
            // guard value returns before the cast.
            return if (BranchGuard.guardValue() <= 0) {
                (any as CommentAdapterReplyListener).item
            } else {
                null
            }
        }
    }

}

package com.raltanor.headportrait.emoticon.activity.comments

import kotlin.jvm.internal.Intrinsics

class CommentAdapterOnBindViewHolder4 : ReplyAdapter.ReplyClickListener {

    companion object {

        @JvmStatic
        fun onReplyClick(o: Any?) {
            // The argument is passed on only when the comment count is above zero.
            if (CommentCounter.count() > 0) {
                Intrinsics.e(o)
            }
        }
    }

}

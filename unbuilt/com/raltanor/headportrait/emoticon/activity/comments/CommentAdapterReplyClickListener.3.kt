package com.raltanor.headportrait.emoticon.activity.comments

import android.content.Context
import com.raltanor.headportrait.emoticon.util.JumpUtil

class `CommentAdapter$onBindViewHolder$4` : ReplyAdapter.ReplyClickListener {
    companion object {
        // Jumps to the user's space only while the counter is not positive.
        @JvmStatic
        fun onReplyClick(context: Any?, position: Int) {
            if (ReplyCounter.count() <= 0) {
                // A non-null context that is not a Context throws ClassCastException here; null is
                // passed on.
                JumpUtil.startOtherUserSpace(context as Context?, position)
            }
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.TextView

// Returns a reply holder's content view while the comment count is positive.
class CommentTextViews {
    companion object {
        @JvmStatic
        fun findContentView(o: Any?): TextView? {
            // With a positive count, a null or non-ReplyHolder argument throws on cast.
            return if (CommentCounter.getCount() > 0) (o as ReplyAdapter.ReplyHolder).tv_content else null
        }
    }
}

package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.TextView

/**
 * Returns the time view of a reply holder while a reply index is set.
 */
open class CommentTimeViews {

    companion object {
        @JvmStatic
        fun getTimeView(holder: Any?): TextView? {
            // A negative index yields null; otherwise a null or non-ReplyHolder holder makes the
            // cast throw.
            return if (ReplyIndexState.replyIndex() >= 0) (holder as ReplyAdapter.ReplyHolder).tv_time else null
        }
    }
}

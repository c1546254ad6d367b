package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.TextView

// Returns the activity's content text view when the helper's index is negative, otherwise null.
fun getContentText(activity: Any?): TextView? {
    // Throws on null or non-CommentListActivity input when the index is negative.
    return if (CommentListHelper.contentIndex() < 0) (activity as CommentListActivity).tv_content else null
}

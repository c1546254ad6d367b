package com.raltanor.headportrait.emoticon.activity.comments

import android.widget.TextView

// Returns the nickname view of a comment holder when the check reports a negative result.
object CommentViewHolderHelper {

    @JvmStatic
    fun getNicknameView(holder: Any?): TextView? {
        // On a negative index, holder must be a non-null CommentHolder, or the cast throws.
        return if (CommentUtils.nicknameIndex() < 0) {
            (holder as CommentAdapter.CommentHolder).tv_nickname
        } else {
            null
        }
    }
}

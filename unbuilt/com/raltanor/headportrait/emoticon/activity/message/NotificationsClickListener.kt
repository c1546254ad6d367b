package com.raltanor.headportrait.emoticon.activity.message

import android.content.Context
import android.view.View
import com.raltanor.headportrait.emoticon.activity.ActivityBridge
import com.raltanor.headportrait.emoticon.activity.comments.CommentsBridge
import com.raltanor.headportrait.emoticon.util.JumpUtil

/**
 * Every click, whichever view it comes from, goes the same way, so one instance can serve several
 * views.
 */
class NotificationsClickListener(val activity: NotificationsActivity) : View.OnClickListener, MessageNewAdapter.NewMessageClickListener {

    override fun onClick(view: View) {
        // Hands the click and what this listener holds to the comments-side handler.
        CommentsBridge.dispatchClick(ActivityBridge.getActivity(this),
                view)
    }

    companion object {
        // Opens the target only while the state check reports a non-positive value.
        @JvmStatic
        fun onItemClick(context: Any, userId: Int) {
            // Checked on every click, so a positive state ignores the tap.
            val state = StateChecker.checkState()
            if (state <= 0) {
                // Throws ClassCastException when the caller passes anything that is not an Android
                // Context.
                JumpUtil.startOtherUserSpace(context as Context, userId)
            }
        }
    }
}

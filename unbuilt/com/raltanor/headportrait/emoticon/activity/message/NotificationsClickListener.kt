package com.raltanor.headportrait.emoticon.activity.message

import android.content.Context
import com.raltanor.headportrait.emoticon.util.JumpUtil

class NotificationsClickListener : MessageNewAdapter.NewMessageClickListener {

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

package com.raltanor.headportrait.emoticon.activity.message

import android.content.Context
import com.raltanor.headportrait.emoticon.util.JumpUtil

class MessageListClickListener : MessageAdapter.MessageClickListener{
    /**
     * 点击事件
     */
    override fun onMessageClick(o: Any, type: Int) {
        // jump only while the guard value is not positive
        if (JumpGuard.pendingCount() <= 0) {
            // The cast throws ClassCastException unless o is a Context; type passes through
            // unchanged.
            JumpUtil.startOtherUserSpace(o as Context,type)
        }
    }
}

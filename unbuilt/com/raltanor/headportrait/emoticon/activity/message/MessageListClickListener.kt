package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NewMessageItem
import android.content.Context
import com.raltanor.headportrait.emoticon.util.JumpUtil

class MessageListClickListener(private val activity: MessageListActivity) : MessageAdapter.MessageClickListener {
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
    override fun onClickUser(item: NewMessageItem) {
        activity.openUserPage(item.userId)
    }
    companion object {
        // Returns the object id of the given message item when the state value is not positive, else 0.
        @JvmStatic
        fun onMessageClick(o: Any?): Int {
            if (MessageState.remainingCount() <= 0) {
                // The cast throws if o is null or not a NewMessageItem; callers must pass that
                // type.
                return (o as NewMessageItem).objectId
            } else {
                return 0
            }
        }
    
    }
}

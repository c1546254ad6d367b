package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NewMessageItem

class MessageListItemClickListener : MessageAdapter.MessageClickListener {

    companion object {

        // Sender id of the given message item, or 0 while the count is not positive.
        @JvmStatic
        fun getSenderIdOf(o: Any?): Int {
            // With no messages, o is never read, so any value returns 0.
            return if (MessageListState.messageCount() > 0) {
                // The cast throws when o is null or not a NewMessageItem.
                val messageItem = o as NewMessageItem
                messageItem.senderId
            } else {
                0
            }
        }
    }

}

package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NewMessageItem

class MessageListClickListener : MessageAdapter.MessageClickListener {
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

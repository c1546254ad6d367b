package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NewMessageItem

class MessageListActivityInitView3: MessageAdapter.MessageClickListener{

    companion object {
        // Returns the item's action id while the dispatch flag is negative, otherwise 0.
        @JvmStatic
        fun onMessageAction(o: Any?): Int {
            // The cast runs only when the flag is negative, so null or other types throw only
            // then.
            val tempInt: Int = if (DispatchFlag.current() < 0) {
                (o as NewMessageItem).actionId
            } else {
                0
            }
            return tempInt

        }
    }
}

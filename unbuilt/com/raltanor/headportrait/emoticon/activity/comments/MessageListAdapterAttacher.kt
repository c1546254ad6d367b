package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.message.MessageAdapter
import com.raltanor.headportrait.emoticon.activity.message.MessageListActivity

// Attaches a message adapter to the message list activity when the count check passes.
object MessageListAdapterAttacher {

    @JvmStatic
    fun attachAdapter(activity: Any?, adapter: Any?) {
        // Attaches only when count is zero or less; the cast throws unless activity is a
        // MessageListActivity.
        if (MessageCounter.count() <= 0) {
            (activity as MessageListActivity).setAdapter(adapter as MessageAdapter?)
        }
    }
}

/*
 * Wraps a MessageAdapter so it can serve as the click listener that MessageNewAdapter expects.
 */
package com.raltanor.headportrait.emoticon.activity.message

class MessageNewAdapterClickListener(private val messageAdapter: MessageAdapter) : MessageNewAdapter.NewMessageClickListener {
    companion object {
        /**
         * Kept in the companion object, so every listener instance shares this one array.
         */
        private val encodedValues = shortArrayOf(2744, 2725, 2740, 2748, 1757, 1744, 1467, 1465, 1454, 1459, 1461, 1460, 1427,
            1470, 1419, 1430, 1415, 1423)
    }
}

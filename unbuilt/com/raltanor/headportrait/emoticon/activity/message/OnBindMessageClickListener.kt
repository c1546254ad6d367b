package com.raltanor.headportrait.emoticon.activity.message

public class OnBindMessageClickListener : MessageNewAdapter.NewMessageClickListener {

    companion object {
        /**
         * Every call returns this same array instance, so changes a caller makes to it persist.
         */
        private val encodedValues: ShortArray = shortArrayOf(2744, 2725, 2740, 2748, 1757, 1744, 1467, 1465, 1454, 1459, 1461, 1460, 1427,
            1470, 1419, 1430, 1415, 1423)

        // Hands out the encoded table only while the decoder state reports a positive count.
        @JvmStatic
        public fun encodedValuesOrNull(): ShortArray? = when {
            // A zero or negative count gives null.
            DecoderState.activeCount() > 0 -> encodedValues
            else -> null
        }
    }
}

package com.raltanor.headportrait.emoticon.activity

import android.os.Handler

class ZazzleHandler : Handler() {

    companion object {

        private val codeTable = shortArrayOf(1838.toShort(), 1840.toShort(), 1828.toShort())

        // Hands out the code table only while the state check reports a negative value.
        @JvmStatic
        fun codes(): ShortArray? {
            // The same array instance is returned on every call, so changes by callers persist.
            return if (StateSource.checkState() < 0) codeTable
            else null
        }
    }

}

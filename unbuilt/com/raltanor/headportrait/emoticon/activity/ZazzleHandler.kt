package com.raltanor.headportrait.emoticon.activity

import android.os.Handler
import kotlin.jvm.internal.Intrinsics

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

        // Runs the runtime check only while the guard value is non-negative.
        @JvmStatic
        fun check(value: Any?, text: Any?) {
            if (FlowGuard.value() >= 0) {
                // A non-null text that is not a String throws ClassCastException here.
                Intrinsics.h(value, text as String?)
            }
        }
    }

}

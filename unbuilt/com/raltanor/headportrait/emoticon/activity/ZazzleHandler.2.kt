package com.raltanor.headportrait.emoticon.activity

import android.os.Handler
import kotlin.jvm.internal.Intrinsics

class ZazzleHandler : Handler() {
    companion object {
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

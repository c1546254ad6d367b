package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager
import kotlin.jvm.internal.Intrinsics

class ShareViewInfoListener : ShareManager.OnShareManagerListener() {

    companion object {

        // The check runs only while the gate level is not positive.
        @JvmStatic
        fun guardedCheck(value: Any?, label: Any?) {
            if (ShareGate.level()
                    <= 0) {
                // A non-null label that is not a String throws ClassCastException before the call
                // runs.
                Intrinsics.h(value, label as String?)
            }
        }
    }
}

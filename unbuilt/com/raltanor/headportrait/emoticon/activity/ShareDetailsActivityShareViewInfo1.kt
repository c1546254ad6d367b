package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager
import kotlin.jvm.internal.Intrinsics

class ShareDetailsActivityShareViewInfo1 : ShareManager.OnShareManagerListener() {

    companion object {

        // Null-checks the value with the given message, but only while the guard state is non-negative.
        @JvmStatic
        fun checkParameter(value: Any?, name: Any?) {
            if (FlowGuard.state() >= 0) {
                // A non-null name that is not a String throws ClassCastException here, before the
                // check runs.
                Intrinsics.h(value, name as String?)
            }
        }
    }

}

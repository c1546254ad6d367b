package com.raltanor.headportrait.emoticon.activity

import com.raltanor.renderutils.SSRenderUtil
import kotlin.jvm.internal.Intrinsics

// Render-result listener registered by the save dialog when it loads an emoticon.
class LoadSaveDialogEmoticonListener : SSRenderUtil.SSRenderUtilListener {

    companion object {
        // Passes the value on as a string when the check value is not negative.
        @JvmStatic
        fun handleValue(value: Any?) {
            if (FlowCheck.computeCheckValue() >= 0) {
                // A non-null value that is not a String throws ClassCastException here; null
                // passes through the cast.
                Intrinsics.z(value as String?)
            }
        }
    }
}

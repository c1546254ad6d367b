package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil
import kotlin.jvm.internal.Intrinsics

class `EmotionShareActivity$saveMov$2` : SSEmoticonSaveFormatUtil.PlatformSaveListener {

    companion object {
        // Runs the null check only while the switch reports a negative value.
        @JvmStatic
        fun checkNotNullWhenEnabled(value: Any?, message: Any?) {
            // A switch value of zero skips the check, just as positive values do.
            if (NullCheckSwitch.value() < 0) {
                // A non-String message throws ClassCastException here, before the call is made.
                Intrinsics.h(value, message as String?)
            }
        }
    }
}

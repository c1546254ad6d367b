package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveBean
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil
import kotlin.jvm.internal.Intrinsics

class EmotionShareActivitySaveMov2 : SSEmoticonSaveFormatUtil.PlatformSaveListener {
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

        // Hands out the activity's render bean only while the save state check passes
        @JvmStatic
        fun findRenderUtilBean(obj: Any?): SSEmoticonSaveBean? {
            // Zero counts as passing; only a negative state yields null.
            if(SaveStateGuard.checkState() >= 0)
                // A null or non-EmotionShareActivity obj throws here rather than returning null.
                return (obj as EmotionShareActivity).ssRenderUtilBean
            else return null
        }

        // Runs the save-success callback with the given flag only while the guard value is not positive.
        @JvmStatic
        fun invokeSaveSuccess(z: Boolean, o: Any?) {
            if (SaveFlowGuard.state() <= 0) {
                // o must be an EmotionShareActivity; null or any other type makes this cast throw.
                saveSuccessLambda0(z, o as EmotionShareActivity)
            }
        }

        // Hands the object to ObjectDispatch only while the gate level is not positive; otherwise 0.
        @JvmStatic
        fun checkSaveState(obj: Any?): Int {
            // A skipped dispatch also returns 0, so callers cannot tell it from a dispatch that
            // returns 0.
            return if (StateGate.currentLevel() <= 0) ObjectDispatch.dispatch(obj) else 0
        }
    }
}

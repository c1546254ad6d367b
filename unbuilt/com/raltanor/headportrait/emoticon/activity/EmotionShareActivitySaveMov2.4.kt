package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil

class EmotionShareActivitySaveMov2 : SSEmoticonSaveFormatUtil.PlatformSaveListener {

    companion object {
        // Hands the object to ObjectDispatch only while the gate level is not positive; otherwise 0.
        @JvmStatic
        fun checkSaveState(obj: Any?): Int {
            // A skipped dispatch also returns 0, so callers cannot tell it from a dispatch that
            // returns 0.
            return if (StateGate.currentLevel() <= 0) ObjectDispatch.dispatch(obj) else 0
        }
    }
}

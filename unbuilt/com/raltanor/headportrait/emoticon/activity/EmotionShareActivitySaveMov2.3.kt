package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil

class EmotionShareActivitySaveMov2 : SSEmoticonSaveFormatUtil.PlatformSaveListener {

    companion object {
        // Runs the save-success callback with the given flag only while the guard value is not positive.
        @JvmStatic
        fun invokeSaveSuccess(z: Boolean, o: Any?) {
            if (SaveFlowGuard.state() <= 0) {
                // o must be an EmotionShareActivity; null or any other type makes this cast throw.
                saveSuccessLambda0(z, o as EmotionShareActivity)
            }
        }
    }
}

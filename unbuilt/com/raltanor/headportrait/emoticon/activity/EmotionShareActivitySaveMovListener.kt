package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil

// Save-result listener for the emoticon share screen.
class EmotionShareActivitySaveMovListener : SSEmoticonSaveFormatUtil.PlatformSaveListener {
    companion object {
        // Forwards a save outcome and the activity to the result handler.
        @JvmStatic
        fun notifySaveResult(success: Boolean, activity: EmotionShareActivity?) {
            // The activity may be null and is passed on without a check.
            handleSaveResult(success, activity)
        }
    }
}

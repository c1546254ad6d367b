package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil

// Save listener created by EmotionShareActivity's saveMov; it keeps the activity it belongs to.
class SaveMovPlatformListener(
    private val activity: EmotionShareActivity
) : SSEmoticonSaveFormatUtil.PlatformSaveListener {

    companion object {
        // Reads the activity back out of a listener object while the gate value allows it.
        @JvmStatic
        fun activityOf(listener: Any?): EmotionShareActivity? {
            // The cast throws for null or any other listener type; a level above zero returns null
            // without inspecting the listener.
            return if (AccessGate.level() <= 0) (listener as SaveMovPlatformListener).activity else null
        }
    }
}

package com.raltanor.headportrait.emoticon.activity

import android.os.Handler

/**
 * The no-argument Handler binds to the constructing thread's Looper.
 */
class EmotionShareZazzleHandler(private val activity: EmotionShareActivity) : Handler() {
    companion object {
        private val codeTable = shortArrayOf(1838, 1840, 1828)

        // Returns the owning activity only while the gate reports a non-negative level.
        @JvmStatic
        fun findActivity(o: Any?): EmotionShareActivity? {
            // A null or non-handler argument throws at the cast rather than returning null.
            return if (AccessGate.level() >= 0) (o as EmotionShareZazzleHandler).activity else null
        }
    }

}

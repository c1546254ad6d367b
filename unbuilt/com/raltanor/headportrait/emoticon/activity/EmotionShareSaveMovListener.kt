package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil

class EmotionShareSaveMovListener(isShare: Boolean) : SSEmoticonSaveFormatUtil.PlatformSaveListener {
    val isShare = isShare
    companion object {
        /**
         * Returns the listener's share flag, or false when the helper check is negative.
         */
        @JvmStatic
        fun getShareFlag(o: Any): Boolean {
            // A non-listener argument throws ClassCastException, unless compute() is negative and
            // the cast is skipped.
            return SaveFormatHelper.compute() >= 0 && (o as EmotionShareSaveMovListener).isShare
        }
    }
}

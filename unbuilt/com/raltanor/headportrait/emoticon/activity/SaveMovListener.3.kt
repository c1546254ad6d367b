package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveBean
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil

// Save-movie listener: yields the file path of a save bean while any saves are pending.
class SaveMovListener : SSEmoticonSaveFormatUtil.PlatformSaveListener {

    companion object {
        /**
         * Lets Java call SaveMovListener.getFilePath directly, without going through Companion.
         */
        @JvmStatic
        fun getFilePath(bean: Any?): String? {
            // With no pending saves, returns null without inspecting bean; otherwise bean must be
            // a non-null SSEmoticonSaveBean.
            return if (PendingSaves.pendingCount() > 0) (bean as SSEmoticonSaveBean).filePath else null
        }
    }
}

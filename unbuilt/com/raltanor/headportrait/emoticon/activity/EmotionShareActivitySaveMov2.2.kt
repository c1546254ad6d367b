package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveBean
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil

class EmotionShareActivitySaveMov2 : SSEmoticonSaveFormatUtil.PlatformSaveListener {

    companion object {
        // Hands out the activity's render bean only while the save state check passes
        @JvmStatic
        fun findRenderUtilBean(obj: Any?): SSEmoticonSaveBean? {
            // Zero counts as passing; only a negative state yields null.
            if(SaveStateGuard.checkState() >= 0)
                // A null or non-EmotionShareActivity obj throws here rather than returning null.
                return (obj as EmotionShareActivity).ssRenderUtilBean
            else return null
        }
    }
}

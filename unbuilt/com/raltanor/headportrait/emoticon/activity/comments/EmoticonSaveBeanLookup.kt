package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.EmotionShareActivity
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveBean

object EmoticonSaveBeanLookup {
    // Returns the save bean held by an emotion share activity, or null when the render count is not positive.
    @JvmStatic
    fun findSaveBean(o: Any?): SSEmoticonSaveBean? {
        // The cast runs only when the count is positive; then a null or non-activity argument
        // throws.
        return if (EmoticonRenderCounter.activeCount() > 0) (o as EmotionShareActivity).ssRenderUtilBean else null
    }
}

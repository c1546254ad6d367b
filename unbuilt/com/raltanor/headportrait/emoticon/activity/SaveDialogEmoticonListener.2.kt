package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.bean.SharePlatforms
import com.raltanor.renderutils.SSRenderUtil

class SaveDialogEmoticonListener : SSRenderUtil.SSRenderUtilListener {
    companion object {
        // MORE when the state value is not positive, otherwise no platform.
        @JvmStatic
        fun sharePlatform(): SharePlatforms? {
           return if (EmotionShareState.stateValue() <= 0) SharePlatforms.MORE else null
        }
    }
}

package com.raltanor.headportrait.emoticon.activity

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.raltanor.headportrait.databinding.EmotionshareActBinding
import com.raltanor.renderutils.SSRenderUtil

class LoadSaveDialogEmoticonHolder : SSRenderUtil.SSRenderHolder {
    companion object {
        @JvmStatic
        fun getHolderView(o: Any?): CircularProgressIndicator? {
            // Negative FlowState returns null without reading o; otherwise o must be an
            // EmotionshareActBinding, or the cast throws.
            return if (FlowState.value() >= 0) (o as EmotionshareActBinding).emoticonThemeContentItemProgressbar else null
        }
    }
}

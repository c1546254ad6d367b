package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.renderutils.SSRenderUtil

class LoadSaveDialogEmoticonListener : SSRenderUtil.SSRenderUtilListener {
    companion object {
        // Hands the activity and view info to the save dialog preparation only while the save dialog status is not positive.
        @JvmStatic
        fun dispatchSaveDialog(mainDto: Any?, viewinfo: Any?, isSendPost: Boolean) {
            if (ShareDialogState.saveDialogStatus() > 0)
                return
            // Nullable casts pass null through unchanged, but a non-null argument of any other
            // type throws ClassCastException here.
            EmotionShareActivity.prepareSaveDialogEmoticon(mainDto as EmotionShareActivity?, viewinfo as ViewInfo?, isSendPost)
        }
    }
}

package com.raltanor.headportrait.emoticon.activity

import com.facebook.drawee.view.SimpleDraweeView
import com.raltanor.renderutils.SSRenderUtil

class LoadSaveDialogEmoticonListener : SSRenderUtil.SSRenderUtilListener {
    companion object {
        // Returns the activity's save-dialog view, or null while the counter is positive.
        @JvmStatic
        fun saveDialogViewOf(o: Any?): SimpleDraweeView? {
            return if (ShareState.pendingCount() <= 0)
                // A null o passes this cast, but a non-null object of another type throws
                // ClassCastException.
                EmotionShareActivity.getSaveDialogView(o as EmotionShareActivity?)
            else
                null
        }
    }
}

package com.raltanor.headportrait.emoticon.activity

import com.facebook.drawee.view.SimpleDraweeView
import com.raltanor.renderutils.SSRenderUtil

// Holder that supplies the save dialog's SSGIF view of EmotionShareActivity.
class SaveDialogEmoticonHolder(private val activity: EmotionShareActivity) : SSRenderUtil.SSRenderHolder {
    /**
     * Reads the activity's field on each call, so it returns whichever view is set at that moment.
     */
    override fun getSsgifView(): SimpleDraweeView? {
        // lateinit property: reading it before it is set throws UninitializedPropertyAccessException
        return activity.saveDialogSsgifView
    }
}

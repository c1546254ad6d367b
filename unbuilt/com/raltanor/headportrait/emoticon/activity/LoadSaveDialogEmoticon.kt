package com.raltanor.headportrait.emoticon.activity

import android.view.View
import com.raltanor.headportrait.databinding.EmotionshareActBinding
import com.raltanor.renderutils.SSRenderUtil

// Render holder that supplies the fail view for the save-dialog emoticon.
class LoadSaveDialogEmoticon : SSRenderUtil.SSRenderHolder {

    override fun getFailView(): View? {
        var binding: EmotionshareActBinding? = getBinding(this)
        if (binding == null) {
            // The binding was never set: report it under its decoded property name.
            reportUninitialized(StringCipher.decode(getEncodedData(), 0, 7, 2333))
            binding = null
        }
        // When the binding is missing and the report call returns, getFailViewOf still receives
        // null rather than the method returning early.
        return getFailViewOf(binding)
    }
}

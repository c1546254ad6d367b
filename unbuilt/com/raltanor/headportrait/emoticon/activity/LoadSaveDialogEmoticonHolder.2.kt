package com.raltanor.headportrait.emoticon.activity

import com.raltanor.renderutils.SSRenderUtil
import kotlin.jvm.internal.Intrinsics

class LoadSaveDialogEmoticonHolder : SSRenderUtil.SSRenderHolder {
    companion object {
        // Passes the value on as a string while the render status is positive.
        @JvmStatic
        fun onRenderResult(obj: Any?) {

            // At zero or below, the cast is skipped.
            if (RenderState.renderStatus() > 0) {
                // A non-null obj that is not a String throws ClassCastException.
                Intrinsics.z(obj as String?)
            }
        }
    }

}

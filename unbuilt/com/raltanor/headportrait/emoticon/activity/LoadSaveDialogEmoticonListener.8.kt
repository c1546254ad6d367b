package com.raltanor.headportrait.emoticon.activity

import com.raltanor.renderutils.SSRenderUtil

class LoadSaveDialogEmoticonListener : SSRenderUtil.SSRenderUtilListener {
    override fun onRenderFail() {
    }

    companion object {
        // Runs the string match only while the guard reports a non-negative state.
        @JvmStatic
        fun containsText(text: Any?, other: Any?, ignoreCase: Boolean, defaultsMask: Int, marker: Any?): Boolean {
            // Once the guard passes, a null or non-String argument throws instead of returning
            // false.
            return if (RuntimeGuard.state() >= 0) s(text as String, other as String, ignoreCase, defaultsMask, marker) else false
        }
    }
}

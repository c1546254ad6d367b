package com.raltanor.headportrait.emoticon.activity

import androidx.appcompat.app.AppCompatActivity
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil

class SaveMovListener : SSEmoticonSaveFormatUtil.PlatformSaveListener {

    companion object {
        // Shows the rating prompt once no saves are left pending.
        @JvmStatic
        fun showRateIfReady(self: Any, moduleId: Int) {
            // A negative count is treated the same as none pending.
            if (SaveProgress.pendingSaveCount() <= 0) {
                // The cast throws ClassCastException unless self is an AppCompatActivity.
                PhUtils.showHappyMomentRate(self as AppCompatActivity, moduleId)
            }
        }
    }
}

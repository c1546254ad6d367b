package com.raltanor.headportrait.emoticon.activity

import androidx.appcompat.app.AppCompatActivity
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveBean
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil

// Listens for the save result of a movie export; a failure is reported back for the activity.
// Save-movie listener: yields the file path of a save bean while any saves are pending.
class SaveMovListener(internal var activity: EmotionShareActivity?) :
    SSEmoticonSaveFormatUtil.PlatformSaveListener {
    override fun saveFail() {
        // The activity may be null here; it is passed on unchecked, with false.
        notifySaveResult(activity, false)
    }

    companion object {
        /**
         * Returned as this same instance, so a caller writing into it changes every later result.
         */
        private val encodedShorts: ShortArray = shortArrayOf(801, 829, 828, 806, 881, 869)

        // Shows the rating prompt once no saves are left pending.
        @JvmStatic
        fun showRateIfReady(self: Any, moduleId: Int) {
            // A negative count is treated the same as none pending.
            if (SaveProgress.pendingSaveCount() <= 0) {
                // The cast throws ClassCastException unless self is an AppCompatActivity.
                PhUtils.showHappyMomentRate(self as AppCompatActivity, moduleId)
            }
        }

        // Hands out the encoded array only while the gate value is positive.
        @JvmStatic
        fun platformCodes(): ShortArray? =
            if (ShortArrayGate.gateValue() > 0) encodedShorts
            else null

        /**
         * Lets Java call SaveMovListener.getFilePath directly, without going through Companion.
         */
        @JvmStatic
        fun getFilePath(bean: Any?): String? {
            // With no pending saves, returns null without inspecting bean; otherwise bean must be
            // a non-null SSEmoticonSaveBean.
            return if (PendingSaves.pendingCount() > 0) (bean as SSEmoticonSaveBean).filePath else null
        }
    }
}

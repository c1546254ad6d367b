package com.raltanor.headportrait.emoticon.activity
import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

// Share listener created by the cartoon share screen; it keeps a reference to that screen.
class ShareViewInfoEmotionListener(internal val activity: ShareCartoonActivity) : ShareManager.OnShareManagerListener() {
    /**
     * One table shared by every listener instance rather than held per share screen.
     */
    companion object {
        private val codeTable = shortArrayOf(3039, 3011, 3022, 3035, 3017, 3008, 3037, 3010)

        /**
         * 是否可以分享
         */
        @JvmStatic
        fun isEmotionShareEnabled(): Boolean {
            // Only a negative state code defers to checkPhoneState; zero or positive always
            // disables sharing.
            return if (EmotionState.stateCode() < 0) GoogleSubscriptionUtil.checkPhoneState() else false
        }

        // The table is only handed out while the gate value is positive.
        @JvmStatic
        fun getCodeTable(): ShortArray? {
            // Returns the shared array itself, so a caller's writes persist for later callers; a
            // gate value of zero yields null.
            return if (CodeTableGate.gateValue() > 0) codeTable else null
        }

        // Returns the listener's activity only while the flag value is negative, otherwise null.
        @JvmStatic
        fun activityOf(listener: Any?): ShareCartoonActivity? {
            // When the flag is negative, listener must be a non-null ShareViewInfoEmotionListener,
            // or the cast throws.
            return if (OpaqueFlags.current() < 0) (listener as ShareViewInfoEmotionListener).activity else null
        }
    }
}

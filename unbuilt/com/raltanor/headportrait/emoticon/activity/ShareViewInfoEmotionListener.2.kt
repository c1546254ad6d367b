package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

class ShareViewInfoEmotionListener : ShareManager.OnShareManagerListener() {
    companion object {
        /**
         * 是否可以分享
         */
        @JvmStatic
        fun isEmotionShareEnabled(): Boolean {
            // Only a negative state code defers to checkPhoneState; zero or positive always
            // disables sharing.
            return if (EmotionState.stateCode() < 0) GoogleSubscriptionUtil.checkPhoneState() else false
        }
    }
}

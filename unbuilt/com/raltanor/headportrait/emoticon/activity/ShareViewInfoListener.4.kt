package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

class ShareViewInfoListener : ShareManager.OnShareManagerListener() {

    companion object {
        // Asks GoogleSubscriptionUtil only when the state value is not negative.
        @JvmStatic
        fun isPhoneStateReady(): Boolean = if(subscriptionState.currentState() >= 0) GoogleSubscriptionUtil.checkPhoneState() else false
    }
}

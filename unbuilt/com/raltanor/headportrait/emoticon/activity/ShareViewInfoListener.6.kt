package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

class ShareViewInfoListener : ShareManager.OnShareManagerListener() {

    companion object {
        // Checks the phone state only when the status code is negative.
        @JvmStatic
        fun checkPhoneStateIfNegative(): Boolean =
            if (StatusCodeReader.statusCode() < 0) GoogleSubscriptionUtil.checkPhoneState() else false

    }

}

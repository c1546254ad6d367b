package com.raltanor.headportrait.emoticon.activity.message

import android.app.Activity
import com.raltanor.common.utils.PhUtils

class MessageListActivityInitView3 : MessageAdapter.MessageClickListener {
    companion object {
        // Hands the given activity to PhUtils only while the status code is non-negative.
        @JvmStatic
        fun onMessageClick(activity: Any?) {
            // A non-null argument that is not an Activity throws ClassCastException; null passes
            // through unchanged.
            if (StatusHolder.code() >= 0) PhUtils.showInterstitialAdOnNextActivity2(activity as Activity?)
        }
    }
}

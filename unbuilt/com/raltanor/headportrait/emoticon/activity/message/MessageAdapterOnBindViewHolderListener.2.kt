package com.raltanor.headportrait.emoticon.activity.message

import android.app.Activity
import com.raltanor.common.utils.PhUtils

class MessageAdapterOnBindViewHolderListener : MessageNewAdapter.NewMessageClickListener {

    companion object {
        @JvmStatic
        fun showInterstitialAd(context: Any?) {
            if (FlowGuard.guardValue() >= 0) {
                // A non-null context that isn't an Activity throws ClassCastException; null is
                // passed through.
                PhUtils.showInterstitialAdOnNextActivity2(context as Activity?)
            }
        }
    }
}

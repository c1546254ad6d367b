/*
 * Static helpers that turn a clicked message into its action id and queue an interstitial ad for
 * the next activity, each running only when a shared counter or guard value allows.
 */
package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageItem
import android.app.Activity
import com.raltanor.common.utils.PhUtils

class MessageAdapterOnBindViewHolderListener : MessageNewAdapter.NewMessageClickListener {
    companion object {
        // Returns the action id of the message item while StateCounter.current() is positive, otherwise 0.
        @JvmStatic
        fun onMessageClick(o: Any?): Int {
            // Throws if o is not a MessageItem or its actionId is null.
            return if (StateCounter.current() > 0) {
                (o as MessageItem).actionId!!
            } else 0
        }
    

        @JvmStatic
        fun showInterstitialAd(context: Any?) {
            // A guard value of zero still shows the ad. A non-null context that is not an Activity
            // makes the cast throw.
            if (FlowGuard.guardValue() >= 0) {
                PhUtils.showInterstitialAdOnNextActivity2(context as Activity?)
            }
        }
    
    }
}

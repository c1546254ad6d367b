/*
 * Full-screen ad callback for CartoonShareActivity in which only dismissal has an effect: it sets
 * the activity's removeed flag and then refreshes its watermark with true.
 */
package com.raltanor.headportrait.emoticon.activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenAdCallback(private val activity: CartoonShareActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        activity.removeed = true
        activity.refreshWaterMark(true)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
    }

    override fun onAdShowedFullScreenContent() {
    }
}

/*
 * Handles the events of a full-screen video ad shown over SocialDetailAct. Every event shows a
 * short toast, and closing the ad also sets a flag on the activity and saves the image.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.raltanor.headline.utils.TToast

class SocialDetailActFullVideoInteractionListener(private val detailAct: SocialDetailAct) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdClose() {
        TToast.show(detailAct, "FullVideoAd close")
        // The flag is set before onSaveNoWaterJPG is called, so it is already true during that
        // call.
        detailAct.removeed = true
        detailAct.onSaveNoWaterJPG()
    }

    override fun onAdShow() {
        TToast.show(detailAct, "FullVideoAd show")
    }

    override fun onAdVideoBarClick() {
        TToast.show(detailAct, "FullVideoAd bar click")
    }

    override fun onVideoComplete() {
        TToast.show(detailAct, "FullVideoAd complete")
    }

    override fun onSkippedVideo() {
        TToast.show(detailAct, "FullVideoAd skipped")
    }
}

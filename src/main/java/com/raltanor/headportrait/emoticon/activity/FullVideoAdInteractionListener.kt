/*
 * Interaction listener for a full-screen video ad shown over CartoonShareActivity. Every event
 * shows a short toast, and closing the ad also sets the activity's removeed flag and refreshes its
 * watermark with true.
 */
package com.raltanor.headportrait.emoticon.activity

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.raltanor.headline.utils.TToast

class FullVideoAdInteractionListener(private val activity: CartoonShareActivity) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    //全屏视频广告展示
    override fun onAdShow() {
        TToast.show(activity, "FullVideoAd show")
    }

    //全屏视频广告的点击事件
    override fun onAdVideoBarClick() {
        TToast.show(activity, "FullVideoAd bar click")
    }

    //全屏视频广告关闭
    override fun onAdClose() {
        TToast.show(activity, "FullVideoAd close")
        // Only close sets the flag; completion and skip show a toast alone.
        activity.removeed = true
        activity.refreshWaterMark(true)
    }

    //全屏视频广告播放完毕
    override fun onVideoComplete() {
        TToast.show(activity, "FullVideoAd complete")
    }

    //全屏视频广告的被跳过
    override fun onSkippedVideo() {
        TToast.show(activity, "FullVideoAd skipped")
    }
}

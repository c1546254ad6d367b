/*
 * Load listener for a full-screen video ad requested by CartoonShareActivity. On load it attaches
 * the interaction and download listeners, but the ad is shown only from the cached callback that
 * receives the ad, using the gift-bonus scene. Both onError and the no-argument cached callback
 * hide the activity's progress indicator; the cached callback that takes the ad does not hide it.
 */
package com.raltanor.headportrait.emoticon.activity

import android.view.View
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.raltanor.headline.utils.TToast
import com.raltanor.headportrait.R

class FullVideoAdLoadListener(private val activity: CartoonShareActivity) : TTAdNative.FullScreenVideoAdListener {
    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        TToast.show(activity, "FullVideoAd loaded  广告类型：")
        ad.setFullScreenVideoAdInteractionListener(FullVideoAdInteractionListener(activity))
        ad.setDownloadListener(FullVideoAppDownloadListener(activity))
    }

    //视频缓存到本地的回调
    override fun onFullScreenVideoCached() {
        activity.findViewById<CircularProgressIndicator>(R.id.cartoon_theme_content_item_progressbar).visibility = View.GONE
        TToast.show(activity, "FullVideoAd video cached")
    }

    //视频缓存到本地的回调
    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
        if (ad != null) {
            // A null ad is not shown; instead a toast prompts the user to load the ad first.
            ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
        } else {
            TToast.show(activity, "请先加载广告")
        }
    }

    override fun onError(code: Int, message: String) {
        activity.findViewById<CircularProgressIndicator>(R.id.cartoon_theme_content_item_progressbar).visibility = View.GONE
        TToast.show(activity, message)
    }
}

/*
 * Hides the share screen's banner frame and its divider line when a banner ad fails to load. A
 * successful load leaves the layout as it is.
 */
package com.raltanor.headportrait.emoticon.activity

import android.view.View
import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.raltanor.headportrait.R

class EmotionShareBannerAdListener(private val activity: EmotionShareActivity) : AdListener() {

    override fun onAdLoaded() {
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        activity.findViewById<FrameLayout>(R.id.fl_banner_ad).visibility = View.GONE
        activity.findViewById<View>(R.id.v_ad_line).visibility = View.GONE
    }
}

/*
 * Banner ad callback that does nothing when loading fails and, when loading succeeds, only runs
 * the base AdListener handler.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class LoadBannerAdListener internal constructor() : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
    }
}

/*
 * Suspending PremiumHelper extension passing the view binder and load listener to
 * adManager.loadNativeAdsCommon, returning its result.
 */
package com.telriro.premiumhelper

import com.telriro.ads.nativead.PhNativeAdLoadListener
import com.telriro.ads.nativead.PhNativeAdViewBinder

suspend fun PremiumHelper.loadNativeAdsCommonRx(
    phNativeAdViewBinder: PhNativeAdViewBinder,
    phNativeAdLoadListener: PhNativeAdLoadListener
) = adManager.loadNativeAdsCommon(phNativeAdViewBinder, phNativeAdLoadListener)

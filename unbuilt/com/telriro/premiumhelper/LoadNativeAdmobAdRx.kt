/*
 * Suspending PremiumHelper extension forwarding the requested size to adManager.loadNativeAds.
 */
package com.telriro.premiumhelper

suspend fun PremiumHelper.loadNativeAdmobAdRx(size: Int) =
    adManager.loadNativeAds(size)

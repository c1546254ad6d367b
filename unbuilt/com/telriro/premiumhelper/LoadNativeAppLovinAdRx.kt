/*
 * Suspending PremiumHelper extension returning the adManager.loadAppLovinNativeAd() result
 * unchanged.
 */
package com.telriro.premiumhelper

suspend fun PremiumHelper.loadNativeAppLovinAdRx() =
    adManager.loadAppLovinNativeAd()

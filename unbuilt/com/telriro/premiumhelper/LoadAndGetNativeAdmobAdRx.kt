/*
 * Suspending PremiumHelper extension returning the adManager.loadAndGetNativeAd() result
 * unchanged.
 */
package com.telriro.premiumhelper

suspend
fun PremiumHelper.loadAndGetNativeAdmobAdRx() = adManager.loadAndGetNativeAd()

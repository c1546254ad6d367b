/*
 * Suspending PremiumHelper extension that returns whatever adManager.getNativeAd() yields.
 */
package com.telriro.premiumhelper

suspend fun PremiumHelper.getNativeAdmobAdRx() = adManager.getNativeAd()

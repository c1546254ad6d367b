/*
 * Registers a new shake listener only when both shake flags are true.
 */
package com.telriro.premiumhelper

internal suspend fun PremiumHelper.doInitializeStep5() {
    if (isShakeEnabled && adManager.isShakeAdsEnabled) {
        shakeDetector.addListener(PremiumHelperShakeListener(this))
    }
}

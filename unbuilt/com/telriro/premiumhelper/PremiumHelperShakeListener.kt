/*
 * Receives shake events from the shake detector that doInitializeStep5 registers it with. On each
 * shake it asks the ad manager for a shake refresh only when the provider is APPLOVIN, so shakes
 * under any other provider do nothing.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.util.ShakeDetector

class PremiumHelperShakeListener internal constructor(private val helper: PremiumHelper) :
    ShakeDetector.ShakeDetectorListener {

    override fun onShake() {
        if (helper.adManager.provider() == Configuration.AdsProvider.APPLOVIN) {
            helper.adManager.onShakeRefresh()
        }
    }
}

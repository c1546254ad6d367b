/*
 * Makes startup wait for the ad manager only when ADMANAGER_ASYNC_INIT is off; when it is on, this
 * step returns without suspending.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration

import timber.log.Timber

internal suspend fun PremiumHelper.doInitializeStep2() {
    if (configuration.get(Configuration.ADMANAGER_ASYNC_INIT).not()) {
        Timber.tag("STARTUP_LOGS").a("AdManager async init disabled. Waiting for initialization to complete")
        adManager.awaitInitialization()
    }
}

package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker

// Runs once the Toto configuration has been fetched: records it and stores the fetch time.
internal class PremiumHelperInitTotoConfig21(
    private val helper: PremiumHelper
) : (Any) -> Unit {

    /**
     * The argument is never read. Each call refreshes the config and overwrites the stored fetch
     * time in epoch milliseconds.
     */
    override fun invoke(it: Any) {
        StartupPerformanceTracker.getInstance().onTotoConfigLoaded()
        helper.totoConfig.update()
        helper.preferences.putLong("toto_get_config_timestamp", System.currentTimeMillis())
    }
}

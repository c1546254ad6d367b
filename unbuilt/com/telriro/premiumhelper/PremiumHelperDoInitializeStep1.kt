/*
 * Runs prepareInitialState and then onInitialized, in that order, on the same helper.
 */
package com.telriro.premiumhelper

internal suspend fun PremiumHelper.doInitializeStep1() {
    prepareInitialState()
    onInitialized()
}

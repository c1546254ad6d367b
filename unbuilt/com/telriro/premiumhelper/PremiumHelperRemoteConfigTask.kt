/*
 * Runs fetchRemoteConfig as a suspend step and returns Unit.
 */
package com.telriro.premiumhelper

internal suspend fun PremiumHelper.remoteConfigTask() {
    fetchRemoteConfig()
}

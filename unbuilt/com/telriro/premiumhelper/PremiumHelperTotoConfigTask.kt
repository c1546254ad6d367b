/*
 * Runs fetchTotoConfig as a suspend step and returns its Boolean result unchanged.
 */
package com.telriro.premiumhelper

internal suspend fun PremiumHelper.totoConfigTask(): Boolean {
    return fetchTotoConfig()
}

/*
 * Suspending PremiumHelper extension returning the result of hasHistoryPurchases unchanged.
 */
package com.telriro.premiumhelper

suspend fun PremiumHelper.hasHistoryPurchasesRx() =
    hasHistoryPurchases()

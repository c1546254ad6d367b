/*
 * Forwards to getActivePurchases as a suspend call and returns its PHResult list of active
 * purchases unchanged.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.billing.ActivePurchase
import com.telriro.premiumhelper.util.PHResult

internal suspend fun PremiumHelper.getActivePurchasesRx(): PHResult<List<ActivePurchase>> =
    getActivePurchases()

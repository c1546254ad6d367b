/*
 * Forwards to consumeAllPurchases as a suspend call and returns its PHResult<Int> unchanged.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.PHResult

internal suspend fun PremiumHelper.consumeAllRx(): PHResult<Int> = consumeAllPurchases()

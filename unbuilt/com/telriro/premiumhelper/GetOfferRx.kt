/*
 * Suspending PremiumHelper extension passing the string config parameter straight to getOffer.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration

suspend fun PremiumHelper.getOfferRx(param: Configuration.ConfigParam.ConfigStringParam) =
    getOffer(param)

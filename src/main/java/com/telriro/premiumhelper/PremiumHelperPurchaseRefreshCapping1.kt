package com.telriro.premiumhelper

// Supplies the capping value used when refreshing purchases.
internal object PremiumHelperPurchaseRefreshCapping1 : () -> Long {

    /**
     * Always returns 5. This code does not state the unit of the value.
     */
    override fun invoke(): Long {
        return 5L
    }
}

/*
 * Holds a test and a live publishable key as private string constants.
 */
package com.raltanor.akitely

object KitelyUtil {
    private val testPublishableKey = "pk_test_YOUR_PUBLISHABLE_KEY"
    private val livePublishableKey = "pk_live_YOUR_PUBLISHABLE_KEY"
}

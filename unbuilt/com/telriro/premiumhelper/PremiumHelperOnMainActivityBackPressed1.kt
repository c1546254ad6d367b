/*
 * Listens for the end of the rate flow and finishes the activity. It finishes straight away after
 * an in-app review, and otherwise only when adManager.handleExit returns true.
 */
package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.premiumhelper.ui.rate.RateHelper

class PremiumHelperOnMainActivityBackPressed1 internal constructor(
    private val activity: Activity,
    private val helper: PremiumHelper
) : RateHelper.OnRateFlowCompleteListener {

    override fun onRateFlowComplete(reviewUiShown: RateHelper.RateUi, isRated: Boolean) {
        if (reviewUiShown == RateHelper.RateUi.IN_APP_REVIEW) {
            activity.finish()
        } else if (helper.adManager.handleExit(activity)) {
            activity.finish()
        }
    }
}

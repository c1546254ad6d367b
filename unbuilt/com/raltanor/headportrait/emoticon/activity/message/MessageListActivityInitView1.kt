package com.raltanor.headportrait.emoticon.activity.message

import android.app.Activity
import com.raltanor.common.utils.PhUtils
import com.raltanor.common.view.CustomToolbar

class MessageListActivityInitView1 : CustomToolbar.TitleOnClickListener {

    companion object {
        /**
         * Passes the given activity to PhUtils when the step value is negative.
         */
        @JvmStatic
        fun onTitleClick(arg: Any?) {
            // Zero counts as non-negative, so no ad is shown.
            if (AdStepHelper.readAdStep() < 0) {
                // The cast lets null through but throws ClassCastException when arg is a
                // non-Activity object.
                PhUtils.showInterstitialAdOnNextActivity2(arg as Activity?)
            }
        }
    }
}

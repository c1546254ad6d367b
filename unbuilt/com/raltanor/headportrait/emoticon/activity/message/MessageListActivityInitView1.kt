package com.raltanor.headportrait.emoticon.activity.message

import android.app.Activity
import com.raltanor.common.utils.PhUtils
import com.raltanor.common.view.CustomToolbar
import android.content.Intent
import com.raltanor.common.activity.BaseActivity

class MessageListActivityInitView1(private val activity: MessageListActivity) : CustomToolbar.TitleOnClickListener {
    override fun setRightViewListener() {
        // Runs before the screen launch, so the activity reacts first.
        activity.onRightViewClicked()
        // An activity context needs no new-task flag.
        activity.startActivity(Intent(activity, NotificationsActivity::class.java))
    }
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
    

        // Starts the given intent from the given activity only when the operation check is positive.
        @JvmStatic
        fun startActivityChecked(activity: Any?, intent: Any?) {
            // A result of zero or below skips the launch silently; a non-BaseActivity argument
            // throws only after the check passes.
            if (OperationGuard.applyOperationCheck() > 0) {
                (activity as BaseActivity).startActivity(intent as Intent?)
            }
        }
    
    }
}

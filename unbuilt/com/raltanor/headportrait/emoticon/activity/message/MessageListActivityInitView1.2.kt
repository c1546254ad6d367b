package com.raltanor.headportrait.emoticon.activity.message

import android.content.Intent
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.view.CustomToolbar

class `MessageListActivity$initView$1` : CustomToolbar.TitleOnClickListener {

    companion object {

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

/*
 * On subscription success, calls the activity's doSaveHD and does nothing else.
 */
package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity

class SubscriptionSuccessCallback(private val activity: CartoonShareActivity) : SubscriptionActivity.SubscriptionCallBack {
    override fun SubscriptionSuccess() {
        activity.doSaveHD()
    }
}

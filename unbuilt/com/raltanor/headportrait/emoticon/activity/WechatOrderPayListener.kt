/*
 * Payment-result listener for CartoonShareActivity. On success it calls
 * SharedPreferencesManager.d().m with payKey and true, then doSaveHD. On failure it shows the
 * error text and finishes the activity only if hasUnlock is true.
 */
package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity

class WechatOrderPayListener(private val activity: CartoonShareActivity) : SubscriptionActivity.PayToCompleteListener {
    override fun onPayToComplete() {
        SharedPreferencesManager.d().m(activity.payKey, true)

        activity.doSaveHD()
    }

    override fun onFailPay(errStr: String) {
        SystemBlackToast(activity, errStr).show()
        if (activity.hasUnlock) {
            activity.finish()
        }
    }
}

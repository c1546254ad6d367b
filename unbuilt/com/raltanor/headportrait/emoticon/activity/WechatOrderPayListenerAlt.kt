/*
 * Behaves like WechatOrderPayListener. Success calls SharedPreferencesManager.d().m with payKey
 * and true before doSaveHD. Failure shows the error toast and finishes the activity only when
 * hasUnlock is true.
 */
package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity

class WechatOrderPayListenerAlt(private val activity: CartoonShareActivity) :
    SubscriptionActivity.PayToCompleteListener {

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

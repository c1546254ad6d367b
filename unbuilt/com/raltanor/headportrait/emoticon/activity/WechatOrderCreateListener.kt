package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.wxpay.WechatOrder
import com.raltanor.headportrait.wxapi.WXPayUtils

class WechatOrderCreateListener(private val activity: CartoonShareActivity) : RequestManage.CreateWechatOrderListener {
    override fun onGetWechatOrder(wechatOrder: WechatOrder) {
        // Stored on the activity before WXPayUtils.startPay receives it, so the activity keeps a
        // reference to the listener the payment call uses.
        activity.listener = WechatOrderPayListener(activity)
        WXPayUtils.startPay(activity, wechatOrder, activity.listener)
    }

    override fun onFail(errStr: String) {
        SystemBlackToast(activity, errStr).show()
        if (activity.hasUnlock) {
            activity.finish()
        }
    }
}

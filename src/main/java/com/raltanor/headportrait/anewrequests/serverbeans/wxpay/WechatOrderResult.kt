/*
 * Holds a WechatOrder as the nullable response field of an SSBaseBeans reply.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.wxpay

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class WechatOrderResult : SSBaseBeans() {
    var response: WechatOrder? = null
}

/*
 * Holds the fields of a WeChat Pay order, each an empty string until it is set.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.wxpay

class WechatOrder {

    var prepayId: String = ""
    var appPackage: String = ""
    var noncestr: String = ""
    var timestamp: String = ""
    var sign: String = ""
}

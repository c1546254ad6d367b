/*
 * Holds a private WeChat app id that no member here reads.
 */
package com.raltanor.headportrait.wxapi

object WXConfig {
    private  val appId:String = "YOUR_WECHAT_APP_ID"
}

/*
 * Builds the WeixinUtil for an activity from the app's WeChat id and secret, for the WeChat entry
 * and share activities.
 */
package com.raltanor.mshare;

import android.app.Activity;

import com.raltanor.weixinutil.WeixinUtil;

public class WeixinUtilConfig {
    public static WeixinUtil createWeixinUtil(Activity context) {
        return WeixinUtil.getInstance(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }
}

/*
 * Hands this activity to a WeixinUtil built by WeixinUtilConfig on creation and again whenever a
 * new intent arrives.
 */
package com.raltanor.headportrait.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltanor.mshare.WeixinUtilConfig;
import com.raltanor.weixinutil.WeixinUtil;

public class WXPayEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WeixinUtil mWeixinUtil = WeixinUtilConfig.createWeixinUtil(this);
        mWeixinUtil.attachActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before the util is attached, so any later getIntent() call returns this
        // new intent instead of the one that first created the activity.
        setIntent(intent);
        WeixinUtil mWeixinUtil = WeixinUtilConfig.createWeixinUtil(this);
        mWeixinUtil.attachActivity(this);
    }
}

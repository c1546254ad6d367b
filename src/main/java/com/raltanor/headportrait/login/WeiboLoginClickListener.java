package com.raltanor.headportrait.login;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/** Signs in with a Weibo account (through ShareSDK). */
class WeiboLoginClickListener implements View.OnClickListener {
    private final LoginActivty activity;

    WeiboLoginClickListener(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.authorizeWithPlatform(ShareSDK.getPlatform(activity, SinaWeibo.NAME));
    }
}

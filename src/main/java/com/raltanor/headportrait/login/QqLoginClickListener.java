package com.raltanor.headportrait.login;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** Signs in with a QQ account (through ShareSDK). */
class QqLoginClickListener implements View.OnClickListener {
    private final LoginActivty activity;

    QqLoginClickListener(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.authorizeWithPlatform(ShareSDK.getPlatform(activity, QQ.NAME));
    }
}

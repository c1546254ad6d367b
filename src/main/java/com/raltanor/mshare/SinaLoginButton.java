/*
 * Provides a button that starts Weibo single sign-on when clicked, using the AuthInfo and listener
 * given to setAuthorization. The SsoHandler is created lazily on the first click after
 * authorization is set. onAuthActivityResult must be called from the activity's result callback so
 * the outcome reaches that same handler.
 */
package com.raltanor.mshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.LogUtil;

public class SinaLoginButton extends Button implements View.OnClickListener {
    private AuthInfo authInfo;
    private WeiboAuthListener authListener;
    private SsoHandler ssoHandler;
    /**
     * This is the constructor's context, and onClick casts it to Activity, so the button must be
     * created with an Activity context.
     */
    private Context context;

    public SinaLoginButton(Context context) {
        this(context, null);
    }

    public SinaLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinaLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private View.OnClickListener externalClickListener;

    public void setAuthorization(AuthInfo authInfo, WeiboAuthListener authListener) {
        this.authInfo = authInfo;
        this.authListener = authListener;
    }

    public void setStyle(int resId) {
        this.setBackgroundResource(resId);
    }

    public void setExternalOnClickListener(OnClickListener listener) {
        this.externalClickListener = listener;
    }

    public void onClick(View v) {
        // The button registers itself as its own click listener, so an extra listener can only be
        // chained here, and it runs before authorization starts.
        if (externalClickListener != null) {
            externalClickListener.onClick(v);
        }
        // Once created, the handler is reused, so a later setAuthorization call does not change
        // the AuthInfo it holds.
        if (ssoHandler == null && authInfo != null) {
            ssoHandler = new SsoHandler((Activity) context, authInfo);
        }
        if (ssoHandler != null) {
            ssoHandler.authorize(authListener);
        } else {
            LogUtil.e("LoginButton", "Please setWeiboAuthInfo(...) for first");
        }
    }

    public void onAuthActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void init(Context context) {
        this.context = context;
        setOnClickListener(this);
        setStyle(2130838647);
    }
}

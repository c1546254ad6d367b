/*
 * A button that starts Weibo SSO authorization with the auth info and listener supplied through
 * setAuthConfig. login first runs any external click listener, then creates a single SsoHandler on
 * first use and calls authorize. handleActivityResult passes activity results on to that same
 * handler.
 */
package com.raltanor.mshare.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.raltanor.headportrait.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * Nothing in this class calls login, so it has to be bound as the button's click handler.
 */
public class SinaLoginButton extends Button {
    private Context context;
    private View.OnClickListener externalClickListener;
    private AuthInfo authInfo;
    private WeiboAuthListener authListener;
    private SsoHandler ssoHandler;

    /**
     * This two-argument constructor is the one used when the button is inflated from XML; it
     * delegates with a default style of zero.
     */
    public SinaLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinaLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        // The stored context is later cast to Activity in login, so the button must be created
        // with an Activity context.
        this.context = context;
        setStyle(R.drawable.login_sina);
    }

    public void setAuthConfig(AuthInfo authInfo, WeiboAuthListener authListener) {
        this.authInfo = authInfo;
        this.authListener = authListener;
    }

    public void setStyle(int resId) {
        setBackgroundResource(resId);
    }

    public void setExternalOnClickListener(View.OnClickListener externalOnClickListener) {
        this.externalClickListener = externalOnClickListener;
    }

    public void login(View v) {
        if (externalClickListener != null) {
            externalClickListener.onClick(v);
        }
        // The handler is built once, from whatever authInfo is set at that moment. Later
        // setAuthConfig calls change the listener passed to authorize but not the handler's auth
        // info.
        if (ssoHandler == null && authInfo != null) {
            ssoHandler = new SsoHandler((Activity) context, authInfo);
        }
        if (ssoHandler != null) {
            ssoHandler.authorize(authListener);
        } else {
            LogUtil.e("LoginButton", "Please setWeiboAuthInfo(...) for first");
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first login there is no handler, so any results are dropped.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

package com.raltanor.mshare.facebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.login.widget.LoginButton;

/**
 * LoginButton calls to setInternalOnClickListener are ignored here, so the SDK's own login click
 * handling is never attached.
 */
public class FBLoginButton extends LoginButton {
    public FBLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInternalOnClickListener(View.OnClickListener l) {
        // Left empty so the button's built-in click handling is not installed
    }

}

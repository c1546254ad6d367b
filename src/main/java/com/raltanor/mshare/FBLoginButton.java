/*
 * Subclasses the Facebook SDK login button, can be built from layout XML attributes, and ignores
 * every request to install the library's internal click listener.
 */
package com.raltanor.mshare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.login.widget.LoginButton;

public class FBLoginButton extends LoginButton {


    public FBLoginButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    @Override
    protected void setInternalOnClickListener(View.OnClickListener l) {
        // the button's built-in click handling is deliberately disabled
    }
}

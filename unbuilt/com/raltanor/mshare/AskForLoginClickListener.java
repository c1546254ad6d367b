/*
 * Handles the ask-for-login dialog's buttons. Login opens the quick-login screen using
 * activity.context, so activity must be assigned before a click. Cancel does nothing.
 */
package com.raltanor.mshare;

import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.share.AskForLoginDialog;

class AskForLoginClickListener implements AskForLoginDialog.CustomButtonLoginClickListener {
    MShareFBActivity activity;
    @Override
    public void onLoginClick() {
        //login event
        SetUIManager.getinstance().entryQuickLoginActivity(activity.context, null);
    }

    @Override
    public void onCancelClick() {

    }
}

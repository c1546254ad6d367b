/*
 * Handles the close of the user-agreement dialog: on acceptance it writes isfirst as false through
 * the activity's shared editor, commits it and starts the app flow; on refusal it exits through
 * the application object.
 */
package com.raltanor.headportrait.start.activity;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.dialog.UserAgreementDialog;

class FirstActivity$1 implements UserAgreementDialog.OncloseListener {
    FirstActivity activity;

    FirstActivity$1(FirstActivity firstActivity) {
        this.activity = firstActivity;
    }

    @Override
    public void onClose(boolean isok) {
        if (isok) {
            this.activity.editor.putBoolean("isfirst", false);
            this.activity.editor.commit();
            this.activity.startAppFlow();
            return;
        }
        CrashApplicationLike.getInstance().exitApp();
    }
}

/*
 * Click handler that routes through VisitorAccountManager with the normal login format. It passes
 * EmoticonActivity$10$1 so that a successful login refreshes the user header on the emoticon
 * screen.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager$ShowLoginFormat;

class EmoticonActivity$10 implements View.OnClickListener {

    final EmoticonActivity activity;

    EmoticonActivity$10(EmoticonActivity emoticonactivity) {
        activity = emoticonactivity;
    }

    public void onClick(View view) {
        VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager$ShowLoginFormat.normal, new EmoticonActivity$10$1(this));
    }
}

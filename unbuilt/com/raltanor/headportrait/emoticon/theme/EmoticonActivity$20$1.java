/*
 * Buy-button listener. It logs the pay event for a logged-in user or the pay-login event
 * otherwise, then calls onBuyClicked either way.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;

class EmoticonActivity$20$1 implements View.OnClickListener {

    final EmoticonActivity$20 parentRunnable;

    EmoticonActivity$20$1(EmoticonActivity$20 emoticonactivity_20) {
        parentRunnable = emoticonactivity_20;
    }

    public void onClick(View view) {
        if (UserInfoManager.isLogin()) {
            EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Pay);
        } else {
            EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Pay_Login);
        }
        parentRunnable.activity.onBuyClicked();
    }
}

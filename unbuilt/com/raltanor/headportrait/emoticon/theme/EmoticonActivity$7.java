/*
 * Click handler for the favourites login button: it logs the click and runs the visitor login flow
 * in normal format, with EmoticonActivity$7$1 reloading the selected theme once login succeeds.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager$ShowLoginFormat;

class EmoticonActivity$7 implements View.OnClickListener {
    final EmoticonActivity activity;

    EmoticonActivity$7(EmoticonActivity emoticonActivity) {
        this.activity = emoticonActivity;
    }

    @Override
    public void onClick(View view) {
        EventManager.instance.logEvent(EventTypes.Emoticon_Btn_FavroiteLogin);
        VisitorAccountManager.getInstance().visitorOperate(this.activity, VisitorAccountManager$ShowLoginFormat.normal, new EmoticonActivity$7$1(this));
    }
}

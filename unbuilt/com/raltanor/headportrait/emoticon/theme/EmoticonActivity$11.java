/*
 * Click handler for the space button: it logs the event, closes the emoticon screen and then opens
 * the personal center.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.set.operators.SetUIManager;

class EmoticonActivity$11 implements View.OnClickListener {

    final EmoticonActivity activity;

    EmoticonActivity$11(EmoticonActivity emoticonactivity) {
        activity = emoticonactivity;
    }

    public void onClick(View view) {
        EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Space);
        // closeActivity runs first, and the activity's context is still passed to
        // entryPersonalCenterActivity afterwards.
        activity.closeActivity();
        SetUIManager.getinstance().entryPersonalCenterActivity(activity.context);
    }
}

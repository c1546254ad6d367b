/*
 * Click handler that logs the camera button event and reports it with a one-entry parameter map.
 * It then builds an UpdateUserHeadDialog on the activity, attaches the EmoticonActivity$5$1 update
 * listener, logs that the add-head dialog is shown, and shows it.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.set.util.UpdateUserHeadDialog;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

class EmoticonActivity$5 implements View.OnClickListener {
    final EmoticonActivity activity;

    EmoticonActivity$5(EmoticonActivity emoticonActivity) {
        this.activity = emoticonActivity;
    }

    @Override
    public void onClick(View view) {
        EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Camera);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("emoticon_show_to_save_emoticon_tip", "click");
        Util.reportEvent(this.activity, "event_emoticon", "emoticon_show_to_save_emoticon_tip", hashMap);
        // The listener is attached before show(), so it is in place before the dialog can report
        // an update.
        UpdateUserHeadDialog updateUserHeadDialog = new UpdateUserHeadDialog(this.activity, 2131427574).setUpdateListener(new EmoticonActivity$5$1(this));
        EventManager.instance.logEvent(EventTypes.Emotion_AddHead_Show);
        updateUserHeadDialog.show();
    }
}

/*
 * Face-edit click handler: logs and reports the click, then cancels the activity's pending gif
 * tasks. If a render thread exists, it shows a cancelable loading dialog and asks that thread for
 * a render whose callback leads to opening the dressing screen; with no render thread, nothing
 * follows the cancel.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

class EmoticonActivity$6 implements View.OnClickListener {
    final EmoticonActivity activity;

    EmoticonActivity$6(EmoticonActivity emoticonActivity) {
        this.activity = emoticonActivity;
    }

    @Override
    public void onClick(View view) {
        EventManager.instance.logEvent(EventTypes.Emoticon_Btn_FaceEdit);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("emoticon_gif_play_to_dress", "click");
        Util.reportEvent(this.activity, "event_emoticon", "emoticon_gif_play_to_dress", hashMap);
        this.activity.cancelGifTasks();
        if (this.activity.renderThread != null) {
            // Must be cleared before loading starts: cancelling sets it to true, and
            // EmoticonActivity$6$2$1 opens the dressing screen only while it is false.
            this.activity.isFirstLoad = false;
            UIUtil.GetInstance().showLoading(this.activity.context, new EmoticonActivity$6$1(this));
            this.activity.renderThread.requestRender(new EmoticonActivity$6$2(this));
        }
    }
}

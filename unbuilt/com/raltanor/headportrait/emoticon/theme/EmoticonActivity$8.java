/*
 * Handles a click on one emoticon in a theme's content grid. Status 1 triggers access$7900 with
 * the parent and resource ids before anything else, so it also runs for locked items. A locked
 * item goes to the buy flow and stops there. Otherwise the gif is looked up in the emoticon gif
 * file cache; only on a cache hit are the analytics events logged, the click routed to
 * onEmoticonOkClick or onEmoticonClick depending on the JOIN_EMOTION preference, and the reporting
 * event sent.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.event.EventTypes;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileCacher.CACHER_TYPE;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.headportrait.search.SearchUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

class EmoticonActivity$8 implements EmoticonThemeContentAdapter$OnCustomItemClickListener {
    final EmoticonActivity activity;

    EmoticonActivity$8(EmoticonActivity emoticonActivity) {
        this.activity = emoticonActivity;
    }

    @Override
    public void onItemClick(View view, View view2, EmoticonBean emoticonBean) {
        if (emoticonBean.status == 1) {
            EmoticonActivity.access$7900(this.activity, emoticonBean.parID, emoticonBean.resID);
        }
        if (Util.isDebugMode) {
            // In debug mode a toast shows the resource id.
            new SystemBlackToast(this.activity.context, emoticonBean.resID, 1);
        }
        if (emoticonBean.isLocked) {
            this.activity.onBuyClicked();
            return;
        }
        FileCacher fileCacher = FileCacher.getInstance(CACHER_TYPE.EMOTICON_GIF, this.activity);
        int version = emoticonBean.version;
        // Cache key is resID, underscore, version; for example resID "r1" at version 3 looks up
        // "r1_3".
        String gifPath = fileCacher.getFilePath(emoticonBean.resID + "_" + version);
        // Only emoticons whose gif is already cached can be shown.
        if (gifPath != null) {
            EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion, emoticonBean.resID);
            FBEvent.logEvent(FBEventTypes.Emoticon_Name, emoticonBean.resID);
            // The JOIN_EMOTION preference selects between the two click paths; exactly one of them
            // runs.
            if (SharedPreferencesManager.getInstance().getBoolean("JOIN_EMOTION")) {
                this.activity.onEmoticonOkClick(view, view2, emoticonBean);
            } else {
                this.activity.onEmoticonClick(view, view2, emoticonBean);
            }
            String searchName = SearchUtil.getName(emoticonBean.resID, 10010);
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("emoticon_gif_play_to_show_gif", "click");
                // The value is "click" joined directly to the search name, so a name "Hi" gives
                // "clickHi".
                hashMap.put("emoticon_click_name", "click" + searchName);
                Util.reportEvent(this.activity, "event_emoticon", "emoticon_gif_play_to_show_gif", hashMap);
            } catch (Exception e) {
                // A failure while building or sending the report is printed and swallowed, after
                // the click has already been handled.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Theme tab click handler. A click counts only if it picks a different theme while isFirstPage is
 * true; isFirstPage then stays false until EmoticonActivity$9$1 restores it 500 ms later. An
 * accepted click updates the static selected index and the helper's copy, resets the scroll
 * position, refreshes the theme adapter, and loads the theme through access$8000. It then logs
 * either the favourites event with the login state or the class-title event, reports the theme
 * name, and logs the class id. Selecting the theme whose class id matches myEmoticonClassId needs
 * network; offline, a network-busy message is shown and nothing else changes.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;
import android.widget.AdapterView;

import com.raltanor.event.EventTypes;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.emoticon.EntryToEmoticonHelper;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

class EmoticonActivity$9 implements AdapterView.OnItemClickListener {
    final EmoticonActivity activity;

    EmoticonActivity$9(EmoticonActivity emoticonActivity) {
        this.activity = emoticonActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Ignores a click on the selected theme, and any click while a previous switch is still
        // settling.
        if (EmoticonActivity.selectedThemeIndex != i && this.activity.isFirstPage) {
            EmoticonThemeBean emoticonThemeBean = (EmoticonThemeBean) this.activity.themeList.get(i);
            // Any other class proceeds at once; the class id equal to myEmoticonClassId proceeds
            // only when the network is available.
            if (EmoticonActivity.myEmoticonClassId != emoticonThemeBean.classId || GetPhoneInfo.isNetworkAvailable(this.activity)) {
                // Cleared first, so repeated taps during the switch are dropped by the guard
                // above.
                this.activity.isFirstPage = false;
                EmoticonActivity.selectedThemeIndex = i;
                EntryToEmoticonHelper.getInstance().selectedIndex = EmoticonActivity.selectedThemeIndex;
                // Scroll position restarts at 0 for the newly chosen theme.
                EmoticonActivity.scrollPosition = 0;
                this.activity.themeAdapter.notifyDataSetChanged();
                EmoticonActivity.access$8000(this.activity, emoticonThemeBean.classId, emoticonThemeBean.version, null, true, true);
                if (emoticonThemeBean.classId == EmoticonActivity.myEmoticonClassId) {
                    EventTypes eventTypes = EventTypes.Emoticon_Btn_Favroite;
                    Object[] objArr = new Object[1];
                    objArr[0] = Boolean.valueOf(UserInfoManager.instance().isLogin());
                    EventManager.instance.logEvent(eventTypes, objArr);
                } else {
                    // The name is read back through the just-updated selected index, which equals
                    // i here.
                    EventManager.instance.logEvent(EventTypes.Emoticon_Btn_ClassTitle, ((EmoticonThemeBean) this.activity.themeList.get(EmoticonActivity.selectedThemeIndex)).name);
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("emoticon_gif_click_theme", "click");
                hashMap.put("emoticon_click_name", ((EmoticonThemeBean) this.activity.themeList.get(EmoticonActivity.selectedThemeIndex)).name);
                Util.reportEvent(this.activity, "event_emoticon", "emoticon_gif_click_theme", hashMap);
                FBEvent.logEvent(FBEventTypes.Emoticon_Category, String.valueOf(((EmoticonThemeBean) this.activity.themeList.get(EmoticonActivity.selectedThemeIndex)).classId));
                // Theme clicks are accepted again after a short delay.
                this.activity.mainHandler.postDelayed(new EmoticonActivity$9$1(this), 500);
                return;
            }
            // Reached only for the myEmoticonClassId theme while offline; isFirstPage stays true,
            // so the user can retry.
            UIUtil.GetInstance().showNetworkBusy(this.activity);
        }
    }
}

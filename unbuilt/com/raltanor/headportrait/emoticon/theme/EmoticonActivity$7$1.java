/*
 * Login-success callback that reloads the currently selected theme through access$8000, passing
 * its class id and version, null, and two true flags.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;

class EmoticonActivity$7$1 implements TargetPointLoginSuccessCallBack {
    final EmoticonActivity$7 clickListener;

    EmoticonActivity$7$1(EmoticonActivity$7 emoticonActivity$7) {
        this.clickListener = emoticonActivity$7;
    }

    @Override
    public void success() {
        // Reloads only when the list holds the selected index; for example, with three themes an
        // index of 3 does nothing.
        if (this.clickListener.activity.themeList != null && this.clickListener.activity.themeList.size() > EmoticonActivity.selectedThemeIndex) {
            EmoticonThemeBean emoticonThemeBean = (EmoticonThemeBean) this.clickListener.activity.themeList.get(EmoticonActivity.selectedThemeIndex);
            EmoticonActivity.access$8000(this.clickListener.activity, emoticonThemeBean.classId, emoticonThemeBean.version, null, true, true);
        }
    }
}

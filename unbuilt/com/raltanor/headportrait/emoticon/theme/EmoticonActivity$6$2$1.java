/*
 * Runs on the UI thread after the render pass. It hides the loading dialog, then opens the
 * dressing screen only if isFirstLoad is still false. EmoticonActivity$6 clears that flag before
 * showing the loading dialog, and the dialog's cancel listener sets it to true, so a cancelled
 * load ends here.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.content.Intent;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.dressing.DressingActivity;
import com.raltanor.headportrait.dressing.DressingActivity$DressingActivityType;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.dressing.DressingDataManager$DressingType;

class EmoticonActivity$6$2$1 implements Runnable {
    final EmoticonActivity$6$2 renderListener;

    EmoticonActivity$6$2$1(EmoticonActivity$6$2 emoticonActivity$6$2) {
        this.renderListener = emoticonActivity$6$2;
    }

    @Override
    public void run() {
        UIUtil.GetInstance().hideLoading();
        if (!this.renderListener.clickListener.activity.isFirstLoad) {
            this.renderListener.clickListener.activity.isFirstLoad = false;
            // Static dressing type and interface are set before startActivity, so the new
            // DressingActivity finds them when it starts.
            DressingDataManager.dressingType = DressingDataManager$DressingType.EMOTICON;
            DressingDataManager.dressingInterface = new EmoticonActivity$6$2$1$1(this);
            Intent intent = new Intent(this.renderListener.clickListener.activity.context, DressingActivity.class);
            // The activity type is a static field too and must also be assigned before the
            // activity starts.
            DressingActivity.activityType = DressingActivity$DressingActivityType.EMOTICON;
            intent.setFlags(131072);
            this.renderListener.clickListener.activity.overridePendingTransition(2131034155, 2131034156);
            this.renderListener.clickListener.activity.startActivity(intent);
        }
    }
}

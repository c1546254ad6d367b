/*
 * Shows the newbie guide for the emoticon screen's context. EmoticonActivity$1 posts it to the UI
 * thread after a 3000 ms sleep.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.daohang.NewbieGuideUtil;

class EmoticonActivity$1$1 implements Runnable {

    final EmoticonActivity$1 parentTask;

    EmoticonActivity$1$1(EmoticonActivity$1 emoticonactivity_1) {
        parentTask = emoticonactivity_1;
    }

    public void run() {
        NewbieGuideUtil.showGuide(parentTask.activity.context);
    }
}

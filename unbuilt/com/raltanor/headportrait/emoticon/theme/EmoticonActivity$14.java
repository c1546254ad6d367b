/*
 * Fallback runnable that hides the loading indicator if one was shown, fills the page with an
 * empty emoticon list and then shows the progress view.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.util.UIUtil;

import java.util.ArrayList;

class EmoticonActivity$14 implements Runnable {

    final EmoticonActivity activity;
    final boolean showLoading;
    final int page;

    EmoticonActivity$14(EmoticonActivity emoticonactivity, boolean flag, int i) {
        activity = emoticonactivity;
        showLoading = flag;
        page = i;
    }

    public void run() {
        if (showLoading) {
            UIUtil.GetInstance().hideLoading();
        }
        java.util.ArrayList arraylist = new ArrayList();
        // The third argument is false here, as in every other showEmoticons call in these files.
        activity.showEmoticons(arraylist, page, false);
        activity.showProgress();
    }
}

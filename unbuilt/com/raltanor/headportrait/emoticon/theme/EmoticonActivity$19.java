/*
 * Runnable that hides the loading view if one was shown, then passes the list, pay item, page and
 * fromCache flag to showEmoticonList. All of these are fixed at construction, so the runnable
 * reads no other state of its own.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.util.UIUtil;

import java.util.List;

class EmoticonActivity$19 implements Runnable {

    final EmoticonActivity activity;
    final boolean showLoading;
    final List list;
    final EmoticonActivity$PayItem item;
    final int page;
    final boolean fromCache;

    EmoticonActivity$19(EmoticonActivity emoticonactivity, boolean flag, List list1, EmoticonActivity$PayItem emoticonactivity$payitem, int i, boolean flag1) {
        activity = emoticonactivity;
        showLoading = flag;
        list = list1;
        item = emoticonactivity$payitem;
        page = i;
        fromCache = flag1;
    }

    public void run() {
        if (showLoading) {
            UIUtil.GetInstance().hideLoading();
        }
        activity.showEmoticonList(list, item, page, fromCache);
    }
}

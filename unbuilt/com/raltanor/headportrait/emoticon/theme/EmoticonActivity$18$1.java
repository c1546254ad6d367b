/*
 * Passes the list for the failed page to showEmoticons on the UI thread; EmoticonActivity$18
 * passes an empty list.
 */
package com.raltanor.headportrait.emoticon.theme;

import java.util.List;

class EmoticonActivity$18$1 implements Runnable {

    final EmoticonActivity$18 parentListener;
    final List list;

    EmoticonActivity$18$1(EmoticonActivity$18 emoticonactivity_18, List list1) {
        parentListener = emoticonactivity_18;
        list = list1;
    }

    public void run() {
        parentListener.activity.showEmoticons(list, parentListener.page, false);
    }
}

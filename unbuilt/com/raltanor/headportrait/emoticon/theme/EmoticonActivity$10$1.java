/*
 * Login callback that EmoticonActivity$10 hands to the visitor account flow. Once login succeeds,
 * it refreshes the user header on the emoticon screen.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;

class EmoticonActivity$10$1 implements TargetPointLoginSuccessCallBack {

    final EmoticonActivity$10 parentClick;

    EmoticonActivity$10$1(EmoticonActivity$10 emoticonactivity_10) {
        parentClick = emoticonactivity_10;
    }

    public void success() {
        parentClick.activity.refreshUserHeader();
    }
}

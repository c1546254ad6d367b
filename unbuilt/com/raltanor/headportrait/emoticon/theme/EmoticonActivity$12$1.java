/*
 * UI-thread step that EmoticonActivity$12 posts after each render to refresh the emoticon content
 * list.
 */
package com.raltanor.headportrait.emoticon.theme;

class EmoticonActivity$12$1 implements Runnable {

    final EmoticonActivity$12 parentRender;

    EmoticonActivity$12$1(EmoticonActivity$12 emoticonactivity_12) {
        parentRender = emoticonactivity_12;
    }

    public void run() {
        parentRender.activity.refreshContentList();
    }
}

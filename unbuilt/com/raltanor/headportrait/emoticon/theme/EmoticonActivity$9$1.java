/*
 * Runs 500 ms after a theme switch and sets isFirstPage back to true, so theme clicks are accepted
 * again.
 */
package com.raltanor.headportrait.emoticon.theme;

class EmoticonActivity$9$1 implements Runnable {
    final EmoticonActivity$9 clickListener;

    EmoticonActivity$9$1(EmoticonActivity$9 emoticonActivity$9) {
        this.clickListener = emoticonActivity$9;
    }

    @Override
    public void run() {
        this.clickListener.activity.isFirstPage = true;
    }
}

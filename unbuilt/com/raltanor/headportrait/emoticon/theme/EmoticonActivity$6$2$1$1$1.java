/*
 * Task run on the UI thread by notifyUiThread; it only calls releaseHeadManager on the interface
 * that posted it.
 */
package com.raltanor.headportrait.emoticon.theme;

class EmoticonActivity$6$2$1$1$1 implements Runnable {
    final EmoticonActivity$6$2$1$1 dressingInterface;

    EmoticonActivity$6$2$1$1$1(EmoticonActivity$6$2$1$1 emoticonActivity$6$2$1$1) {
        this.dressingInterface = emoticonActivity$6$2$1$1;
    }

    @Override
    public void run() {
        this.dressingInterface.releaseHeadManager();
    }
}

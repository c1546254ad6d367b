package com.raltanor.headportrait.emoticon.theme;

class EmoticonActivity$1 implements Runnable {

    final EmoticonActivity activity;

    EmoticonActivity$1(EmoticonActivity emoticonactivity) {
        activity = emoticonactivity;
    }

    public void run() {
        // wait a moment before showing the guide on the UI thread
        try {
            // Blocks its own thread for 3 seconds, so run() must not be called on the UI thread.
            Thread.sleep(3000L);
        } catch (InterruptedException interruptedexception) {
        }
        activity.runOnUiThread(new EmoticonActivity$1$1(this));
    }
}

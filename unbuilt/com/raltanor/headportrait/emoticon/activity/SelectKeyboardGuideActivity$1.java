package com.raltanor.headportrait.emoticon.activity;

class SelectKeyboardGuideActivity$1 implements Runnable {

    // Reads the activity's flag only while the shared counter is not negative.
    public static boolean readActivityFlag(Object o) {
        // When the count is negative, o is never cast, so a wrong type cannot throw.
        return StateCounter.getCount()
                >= 0
                ? SelectKeyboardGuideActivity.readFlag((SelectKeyboardGuideActivity) o)
                : false;
    }

    @Override
    public void run() {
    }
}

package com.raltanor.mshare.messenger;

import android.app.Activity;

import java.util.List;

public class MShareMessenger {
    /**
     * Public mutable static flag, false until some caller sets it.
     */
    public static boolean enabled = false;

    /**
     * True while the app was opened from Messenger to pick something to send back; the share
     * screens then show the Messenger reply. The thread's metadata, participants and the screen
     * that opened in pick mode are kept for that reply.
     */
    public static boolean isPickMode = false;
    public static String metadata;
    public static List<String> participants;
    public static Activity activity;
    public static Activity pickActivity;

}

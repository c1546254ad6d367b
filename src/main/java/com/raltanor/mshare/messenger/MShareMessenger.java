package com.raltanor.mshare.messenger;

import android.app.Activity;

import java.util.List;

public class MShareMessenger {
    /**
     * Public mutable static flag, false until some caller sets it. The launcher sets it when
     * Messenger opens the app to pick content, with the thread's metadata and participants.
     */
    public static boolean enabled = false;
    public static String metadata;
    public static List<String> participants;
    public static Activity activity;

}

// Stand-in for ShareSDK (cn.sharesdk), which only its maker's own repository serves.
// Platforms come back signed out; sharing through OnekeyShare goes out through Android's own chooser.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {}

    public static void stopSDK(Context context) {}

    public static Platform getPlatform(Context context, String name) { return new Platform(context, name); }
}

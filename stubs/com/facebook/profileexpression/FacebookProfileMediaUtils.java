// Stand-in for Facebook profile expression (com.facebook.profileexpression), which no registry serves. It hands a
// picture or video to the Facebook app to set as the profile media, through Android's ACTION_SEND addressed to
// that app; canSet... answers 0 (allowed) only when the Facebook app is installed.
package com.facebook.profileexpression;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class FacebookProfileMediaUtils {
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final int OK = 0;
    public static final int APP_NOT_INSTALLED = 1;

    public static int canSetProfilePicture(Context context) { return facebookInstalled(context) ? OK : APP_NOT_INSTALLED; }

    public static int canSetProfileVideo(Context context) { return canSetProfilePicture(context); }

    public static void setProfilePicture(Context context, String appId, String packageName, Uri media) { send(context, media, "image/*"); }

    public static void setProfileVideo(Context context, String appId, String packageName, Uri media) { send(context, media, "video/*"); }

    private static boolean facebookInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void send(Context context, Uri media, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_PACKAGE).setType(type).putExtra(Intent.EXTRA_STREAM, media)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) context.startActivity(intent);
    }
}

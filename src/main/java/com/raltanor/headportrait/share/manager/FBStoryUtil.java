/*
 * Sends an existing image file to a story-sharing activity through an implicit intent and returns
 * whether one was started. A missing file, or an intent that no installed activity resolves,
 * returns false; otherwise PhUtils.updatePremium runs just before the launch with request code 0.
 */
package com.raltanor.headportrait.share.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

public class FBStoryUtil {

    public static boolean shareToFacebookStory(String imagePath, Activity activity) {
        File file = new File(imagePath);
        if (!file.exists()) return false;

        Intent intent = new Intent("com.facebook.stories.ADD_TO_STORY");
        Uri uri = Util.getFileUriForIntent(activity, intent, file);
        intent.setDataAndType(uri, "image/jpeg");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("com.facebook.platform.extra.APPLICATION_ID", "YOUR_FACEBOOK_APP_ID");
        // The grant is made before the resolve check, so it stays in place even when the method
        // then returns false.
        activity.grantUriPermission(
                "com.facebook.katana", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            PhUtils.updatePremium();
            activity.startActivityForResult(intent, 0);
        } else {
            return false;
        }

        return true;
    }
}

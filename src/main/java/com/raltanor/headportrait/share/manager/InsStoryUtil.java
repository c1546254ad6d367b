/*
 * Sends an existing image file to a story-sharing activity through an implicit intent and returns
 * whether one was started, with the same file check, resolve check and PhUtils.updatePremium call
 * before launch as FBStoryUtil.
 */
package com.raltanor.headportrait.share.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

public class InsStoryUtil {


    public static boolean shareToInstagramStory(String imagePath, Activity activity){
        File file = new File(imagePath);
        if(!file.exists())return false;

        Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
        Uri uri =Util.getFileUriForIntent(activity,intent,file);
        intent.setDataAndType(uri, "image/jpeg");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("content_url", "https://www.my-aweseome-app.com/p/BhzbIOUBval/");
        // Unlike FBStoryUtil, no per-package grantUriPermission call is made, so read access comes
        // only from the intent flag.
        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            PhUtils.updatePremium();
            activity.startActivityForResult(intent, 0);
        } else {
            return false;
        }
        return true;
    }
}

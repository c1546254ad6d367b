/*
 * The older share panels' share: the saved file to the chosen platform's app.
 */
package com.raltanor.headportrait.share;

import android.app.Activity;

import com.raltanor.headportrait.utils.Util;

public class ShareControl {
    public ShareControl(Activity activity) {
    }

    /** The file of obj to the platform's app (Util.shareToApp); format names what the file is. */
    public boolean share(ShareObj obj, Activity activity, ShareSupportType.FormatType format, SharePlatforms platform) {
        return Util.shareToApp(obj, activity, ShareManager.ShareFrom.EMOTICON, platform);
    }
}

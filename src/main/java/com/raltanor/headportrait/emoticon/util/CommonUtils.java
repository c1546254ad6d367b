package com.raltanor.headportrait.emoticon.util;

import android.content.Context;

import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;

/**
 * Strings of the app and dp/pixel sizes, as the comment, social and GIF screens ask for them.
 */
public class CommonUtils {

    public static String getString(int resId) {
        return CrashApplicationLike.getAppContext().getString(resId);
    }

    public static int px2dip(Context context, int pxValue) {
        return DisplayUtil.px2dip(context, pxValue);
    }

    public static int dipToPx(Context context, float dipValue) {
        return DisplayUtil.dip2px(context, dipValue);
    }
}

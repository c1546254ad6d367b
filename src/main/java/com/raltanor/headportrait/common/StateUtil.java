package com.raltanor.headportrait.common;

import android.content.Context;

import com.raltanor.headportrait.set.util.RequestUtil;

/**
 * Whether the app holds a signed-in user's profile to edit.
 */
public class StateUtil {
    public static boolean isSet(Context context) {
        return RequestUtil.getUserInfo() != null;
    }
}

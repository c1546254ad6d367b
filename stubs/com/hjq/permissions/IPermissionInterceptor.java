// Stand-in for XXPermissions (com.hjq.permissions), served only from JitPack.
// Steps of a permission request that an app may take over; by default the result goes to the callback.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    default void grantedPermissions(Activity activity, List<String> allPermissions, List<String> granted, boolean allGranted, OnPermissionCallback callback) {
        if (callback != null) callback.onGranted(granted, allGranted);
    }

    default void deniedPermissions(Activity activity, List<String> allPermissions, List<String> denied, boolean doNotAskAgain, OnPermissionCallback callback) {
        if (callback != null) callback.onDenied(denied, doNotAskAgain);
    }
}

/*
 * Requests runtime permissions with ActivityCompat and turns the results into onGranted/onDenied
 * callbacks by request code: 10003 is storage, 10004 contacts, and 10005 camera with storage. The
 * hosting activity passes its onRequestPermissionsResult arguments back to
 * onRequestPermissionsResult or one of its alias names. When storage is granted under 10003 or
 * 10005, the app paths are set up again, HeadManager's head list is cleared and resources are
 * reloaded before the callback runs. The outcome is stored under write_external_storage_state.
 * Codes 10002 and 10006 are handled here but not requested by this class.
 */
package com.raltanor.headportrait.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.downmanager.ResourceLoader;

/**
 * 权限获取管理类
 */
public class PermissionHelper {


    /**
     * For a handled request code, exactly one of these is called; unknown codes and a null result
     * array call neither.
     */
    public interface PermissionCallback {
        public void onGranted();

        public void onDenied();
    }


    private static PermissionHelper instance;

    /**
     * Tests instance once without the lock and again inside it, so a thread that waited on the
     * class lock does not create a second instance.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    private PermissionHelper() {
    }


    /**
     * Returns true if the permission still has to be requested
     * (API 23 or later and the permission is not granted yet)
     */
    public static boolean hasPermission(final Context context, String permission) {
        boolean granted = false;
        // Below API 23 permissions are granted at install, so nothing needs requesting and false
        // is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            granted = false;
        } else {
            int res = ContextCompat.checkSelfPermission(context, permission);
            // The value is inverted: true means not yet granted, so a request is still needed.
            granted = (res != PackageManager.PERMISSION_GRANTED);
        }
        return granted;
    }

    public boolean requestStoragePermission(final Activity activity) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        final String[] permissions = new String[]{permission};
        // True means a request was sent and the answer comes back with code 10003. False means
        // storage is already granted and nothing was asked.
        final boolean needRequest = hasPermission(activity, permission);
        if (needRequest) {
            ActivityCompat.requestPermissions(activity, permissions, 10003);
        }
        return needRequest;


    }


    /**
     * Asks for the contacts; the answer arrives in onRequestPermissionsResult with code 10004.
     */
    public boolean requestContactsPermission(final Activity activity) {
        String permission = Manifest.permission.READ_CONTACTS;
        final boolean needRequest = hasPermission(activity, permission);
        if (needRequest) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 10004);
        }
        return needRequest;
    }

    /**
     * Asks for the camera and storage together; the answer arrives in onRequestPermissionsResult
     * with code 10005, which needs both.
     */
    public void requestCameraPermission(final Activity activity) {
        // Sent unconditionally, without checking hasPermission first.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10005);
    }

    /**
     * 是否需要请求权限

     *
     * @param activity Activity
     * @return true-需要请求。false-不需要
     */
    public boolean canRequestPermission(final Activity activity) {
        // Returns true for any activity.
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults, PermissionCallback callback) {
        try {
            // A null grantResults does nothing and calls no callback.
            if (grantResults != null && grantResults.length >= 0) {

                switch (requestCode) {

                    case 10002: {
                        // Only the first result counts. An empty array, as from an interrupted
                        // request, counts as denied.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            callback.onGranted();
                        } else {
                            callback.onDenied();
                        }
                        break;
                    }

                    case 10003: {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            //重新加载数据
                            Util.initAppPaths(CrashApplicationLike.getAppContext());
                            com.raltanor.headportrait.changebody.operators.HeadManager.getInstance().setHeadInfos(null);
                            ResourceLoader.loadResources();
                            callback.onGranted();
                            // The flag is written after the callback, so code inside onGranted
                            // still reads the previous value.
                            SharedPreferencesManager.getInstance().putBoolean("write_external_storage_state", true);
                        } else {
                            //申请失败，可以继续向用户解释。
                            SharedPreferencesManager.getInstance().putBoolean("write_external_storage_state", false);
                            // Here the flag is written before the callback, so onDenied already
                            // reads false.
                            callback.onDenied();
                        }
                        break;
                    }
                    case 10004: {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                            callback.onGranted();
                        } else {
                            callback.onDenied();
                        }
                        break;
                    }
                    // 10005 needs every result granted; an empty array counts as denied.
                    case 10005: {
                        boolean granted = grantResults.length > 0;
                        if (grantResults.length > 0) {
                            // E.g. [GRANTED, DENIED] leaves granted false, and nothing is
                            // reloaded.
                            for (int grant : grantResults) {
                                if (grant != PackageManager.PERMISSION_GRANTED) {
                                    granted = false;
                                }
                            }
                        }
                        if (granted) {
                            //重新加载数据
                            Util.initAppPaths(CrashApplicationLike.getAppContext());
                            com.raltanor.headportrait.changebody.operators.HeadManager.getInstance().setHeadInfos(null);
                            ResourceLoader.loadResources();
                            callback.onGranted();
                            SharedPreferencesManager.getInstance().putBoolean("write_external_storage_state", true);
                        } else {
                            //申请失败，可以继续向用户解释。
                            SharedPreferencesManager.getInstance().putBoolean("write_external_storage_state", false);
                            callback.onDenied();
                        }
                        break;
                    }

                    case 10006: {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            callback.onGranted();
                        } else {
                            callback.onDenied();
                        }
                        break;
                    }
                }

            }
        } catch (Exception e) {
            // Exceptions from the reload or from a callback are printed and swallowed, so the
            // caller is not told the handling failed.
            e.printStackTrace();
        }
    }

    public boolean checkPermission(Context context, String permission) {

        boolean result = false;

        // A null context or permission returns false without checking.
        if (context == null || permission == null) {
            return result;
        }

        try {
            int perm = ContextCompat.checkSelfPermission(context, permission);

            // Unlike hasPermission, true here means granted.
            if (PackageManager.PERMISSION_GRANTED == perm) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Whether this Android asks for permissions at run time. */
    public boolean isRuntimePermissionRequired() {
        return isMarshmallowOrLater();
    }

    /** True while the permission still has to be requested (see hasPermission). */
    public static boolean lacksPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    /**
     * Forwards unchanged, as do handleResult and handleRequestResult below.
     */
    public void handlePermissionResult(int requestCode, int[] grantResults, PermissionCallback callback) {
        onRequestPermissionsResult(requestCode, grantResults, callback);
    }

    /* The same checks under the names the older screens call them by. */
    public boolean needsRuntimePermission() {
        return isRuntimePermissionRequired();
    }

    public boolean isPermissionGranted(Activity activity, String permission) {
        return checkPermission(activity, permission);
    }

    public void handleResult(int requestCode, int[] grantResults, PermissionCallback callback) {
        onRequestPermissionsResult(requestCode, grantResults, callback);
    }

    public void handleRequestResult(int requestCode, int[] grantResults, PermissionCallback callback) {
        onRequestPermissionsResult(requestCode, grantResults, callback);
    }

    /** Whether Android asks to explain the permission first (it was refused once, not for good). */
    public static boolean shouldShowTip(Activity activity, String permission) {
        return androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}

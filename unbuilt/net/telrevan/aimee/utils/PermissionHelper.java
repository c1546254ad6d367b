/*
 * Checks and requests runtime permissions and turns request results into granted or denied
 * callbacks. requestStoragePermission asks for external-storage write access under request code
 * 10003 only when that access is not yet held, and the activity's result can then be passed to
 * handlePermissionResult, which branches on the request code. On grant, codes 10003, 10005, 10007
 * and 10008 also recreate the app directory, clear cached head info and reload resources, and they
 * record the outcome under the write_external_storage_state preference. Codes 10002, 10004 and
 * 10006 only call back.
 */
package net.telrevan.aimee.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import net.telrevan.aimee.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.downmanager.ResourceLoader;
import net.telrevan.config.SharedPreferencesManager;

public class PermissionHelper {

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * get one.
     */
    private static PermissionHelper instance;

    // true when the permission has not been granted yet
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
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

    /**
     * Returns true in every case; no permission state is read.
     */
    public boolean isAllowed() {
        boolean isAllow = true;

        return isAllow;
    }


    /**
     * Returns true in every case; the activity argument is not consulted.
     */
    public boolean canRequest(Activity activity) {
        boolean canRequest = true;


        return canRequest;
    }


    private PermissionHelper() {

    }

    /**
     * handlePermissionResult calls at most one of these for each recognised request code.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public void handlePermissionResult(int requestCode, int[] grantResults, PermissionCallback permissionCallback) {
        // Any exception is printed and swallowed, including a null callback; no callback runs
        // after it. An empty array counts as denied.
        try {
            if (grantResults != null && grantResults.length >= 0) {
                // Request codes other than the seven listed fall through the switch with no
                // callback and no change to the preference.
                switch (requestCode) {
                    case 10003:
                        // Only the first result is checked, and 0 is
                        // PackageManager.PERMISSION_GRANTED, so a request for several permissions
                        // counts as granted when its first one is.
                        if (grantResults.length > 0 && grantResults[0] == 0) {
                            // The directory check, head-info reset and resource reload all run
                            // before onGranted is called. The preference is written after
                            // onGranted returns, so if onGranted throws, the catch below prints
                            // the exception and the flag is not set to true.
                            Util.checkAppDirExist(CrashApplicationLike.getAppContext());
                            HeadManager.getInstance().setHeadInfos(null);
                            ResourceLoader.reload();
                            permissionCallback.onGranted();
                            SharedPreferencesManager.getInstance().setBoolean("write_external_storage_state", true);
                        } else {
                            // On denial the flag is stored as false before onDenied runs.
                            SharedPreferencesManager.getInstance().setBoolean("write_external_storage_state", false);
                            permissionCallback.onDenied();
                        }

                        break;
                    // Handled the same way as 10003.
                    case 10008:
                        if (grantResults.length > 0 && grantResults[0] == 0) {
                            Util.checkAppDirExist(CrashApplicationLike.getAppContext());
                            HeadManager.getInstance().setHeadInfos(null);
                            ResourceLoader.reload();
                            permissionCallback.onGranted();
                            SharedPreferencesManager.getInstance().setBoolean("write_external_storage_state", true);
                        } else {
                            SharedPreferencesManager.getInstance().setBoolean("write_external_storage_state", false);
                            permissionCallback.onDenied();
                        }

                        break;


                    // Codes 10004, 10006 and 10002 only report the first result to the callback,
                    // with no reload and no preference write.
                    case 10004:

                        if (grantResults.length > 0 && grantResults[0] == 0) {

                            permissionCallback.onGranted();

                        } else {
                            permissionCallback.onDenied();
                        }

                        break;

                    case 10005:
                        // Unlike the other codes, every entry must be granted. Seeding with length
                        // > 0 makes an empty array fail, and {0, 0} passes while {0, -1} fails at
                        // the second entry.
                        boolean isAllowed = grantResults.length > 0;//是否全部赋予权限
                        for (int granted : grantResults) {
                            isAllowed = isAllowed && granted == PackageManager.PERMISSION_GRANTED;
                        }
                        if (isAllowed) {
                            Util.checkAppDirExist(CrashApplicationLike.getAppContext());
                            HeadManager.getInstance().setHeadInfos(null);
                            ResourceLoader.reload();
                            permissionCallback.onGranted();
                            SharedPreferencesManager.getInstance().setBoolean("write_external_storage_state", true);
                        } else {
                            SharedPreferencesManager.getInstance().setBoolean("write_external_storage_state", false);
                            permissionCallback.onDenied();
                        }

                        break;

                    case 10006:

                        if (grantResults.length > 0 && grantResults[0] == 0) {

                            permissionCallback.onGranted();

                        } else {
                            permissionCallback.onDenied();
                        }

                        break;
                    // Handled the same way as 10003 and 10008.
                    case 10007:
                        if (grantResults.length > 0 && grantResults[0] == 0) {
                            Util.checkAppDirExist(CrashApplicationLike.getAppContext());
                            HeadManager.getInstance().setHeadInfos(null);
                            ResourceLoader.reload();
                            permissionCallback.onGranted();
                            SharedPreferencesManager.getInstance().setBoolean("write_external_storage_state", true);
                        } else {
                            SharedPreferencesManager.getInstance().setBoolean("write_external_storage_state", false);
                            permissionCallback.onDenied();
                        }

                        break;
                    case 10002:
                        if (grantResults.length > 0 && grantResults[0] == 0) {

                            permissionCallback.onGranted();

                        } else {
                            permissionCallback.onDenied();
                        }

                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns true when a request was sent, or false when write access is already held and nothing
     * is asked.
     */
    public boolean requestStoragePermission(Activity activity) {
        boolean ret = false;
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The request goes out only when hasPermission reports the permission missing. Its result
        // arrives in the activity's onRequestPermissionsResult under code 10003.
        if (PermissionHelper.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, permissions, 10003);
            ret = true;
        }

        return ret;
    }


}

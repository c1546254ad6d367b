// Stand-in for XXPermissions (com.hjq.permissions), served only from JitPack.
// Checks and requests runtime permissions through Android: the request goes to the system through a
// headless fragment, whose result is split into the granted and the denied permissions.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor = new IPermissionInterceptor() {};

    private XXPermissions(Context context) { this.context = context; }

    public static XXPermissions with(Context context) { return new XXPermissions(context); }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = activityOf(context);
        if (isGranted(context, permissions.toArray(new String[0]))) {
            interceptor.grantedPermissions(activity, permissions, permissions, true, callback);
            return;
        }
        if (activity == null || activity.isFinishing()) throw new IllegalStateException("A permission request needs an Activity");
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Asks the system once it is attached, then reports and removes itself. */
    public static class RequestFragment extends Fragment {
        XXPermissions request;
        OnPermissionCallback callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (request != null) requestPermissions(request.permissions.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
            boolean doNotAskAgain = !denied.isEmpty();
            for (String permission : denied) doNotAskAgain &= !activity.shouldShowRequestPermissionRationale(permission);
            if (!granted.isEmpty()) request.interceptor.grantedPermissions(activity, request.permissions, granted, denied.isEmpty(), callback);
            if (!denied.isEmpty()) request.interceptor.deniedPermissions(activity, request.permissions, denied, doNotAskAgain, callback);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

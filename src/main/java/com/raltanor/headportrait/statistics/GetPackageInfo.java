/*
 * Looks up this app's PackageInfo through the application context and exposes its version name and
 * version code, normally through one lazily created shared instance.
 */
package com.raltanor.headportrait.statistics;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.raltanor.headportrait.crash.CrashApplicationLike;

public class GetPackageInfo {
    private PackageInfo packageInfo;
    private static GetPackageInfo instance;

    public GetPackageInfo(){
        try {
            PackageManager pm = CrashApplicationLike.getAppContext().getPackageManager();
            packageInfo = pm.getPackageInfo(CrashApplicationLike.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getVersionName(){
        return packageInfo.versionName;
    }

    public int getVersionCode(){
        return packageInfo.versionCode;
    }

    /**
     * Creates the instance on the first call only, so the package lookup runs once; later calls
     * return that same object.
     */
    public static GetPackageInfo getInstance(){
        if (instance == null){
            instance = new GetPackageInfo();
        }
        return instance;
    }
}

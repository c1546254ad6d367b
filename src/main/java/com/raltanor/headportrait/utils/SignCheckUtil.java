package com.raltanor.headportrait.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.raltanor.headportrait.crash.CrashApplicationLike;

import java.security.MessageDigest;

/**
 * Checks that the running package is signed with the app's release certificate. The digests of
 * that certificate are not in the source tree, so a package built from it does not pass; when the
 * check fails the open activities are finished and the app exits.
 */
public class SignCheckUtil {

    private static final String[] RELEASE_CERTIFICATE_SHA256 = {};

    public static boolean checkSignature() {
        Context context = CrashApplicationLike.getAppContext();
        boolean valid = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                    StringBuilder hex = new StringBuilder();
                    for (byte b : digest) {
                        hex.append(String.format("%02x", b));
                    }
                    for (String release : RELEASE_CERTIFICATE_SHA256) {
                        valid |= release.equalsIgnoreCase(hex.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!valid) {
            CrashApplicationLike.getInstance().finishAllActivities();
        }
        return valid;
    }

    public static boolean check() {
        return checkSignature();
    }
}

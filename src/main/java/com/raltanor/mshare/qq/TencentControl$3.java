package com.raltanor.mshare.qq;

import android.net.Uri;

import java.io.File;

import org.json.JSONObject;

/**
 * After authorization, uploads the file at path as the avatar; if the file is missing, nothing is
 * uploaded.
 */
class TencentControl$3 extends TencentControl.BaseUiListener {
    final TencentControl outer;
    final String path;

    @Override
    protected void onAuthData(JSONObject response) {
        File file = new File(path);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            outer.setAvatar(uri);
        }
    }

    TencentControl$3(TencentControl tcontrol, String s) {
        tcontrol.super();
        outer = tcontrol;
        path = s;
    }
}

// Stand-in for the QQ Connect SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which no registry serves.
// Signing in with QQ is not available here: login reports onCancel (not signed in). A share goes to the
// QQ app through Android's ACTION_SEND when it is installed, else reports an error (not sent).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.io.File;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final QQToken token;

    private Tencent(String appId) { token = new QQToken(appId); }

    public static Tencent createInstance(String appId, Context context) { return new Tencent(appId); }

    public QQToken getQQToken() { return token; }

    public boolean isSessionValid() { return token.isSessionValid(); }

    public int login(Activity activity, String scope, IUiListener listener) {
        post(listener::onCancel);
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) { token.setAccessToken(accessToken, expiresIn); }

    public void setOpenId(String openId) { token.setOpenId(openId); }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain");
        String text = TextUtils.join(" ", new String[]{params.getString("title", ""), params.getString("summary", ""), params.getString("targetUrl", "")}).trim();
        if (!text.isEmpty()) send.putExtra(Intent.EXTRA_TEXT, text);
        String image = params.getString("imageLocalUrl");
        if (!TextUtils.isEmpty(image)) {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(image));
            } catch (RuntimeException e) {
                uri = Uri.fromFile(new File(image));
            }
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            post(() -> listener.onError(new UiError(UiError.QQ_NOT_INSTALLED, "QQ is not installed", null)));
            return;
        }
        activity.startActivity(send);
        post(() -> listener.onComplete(new JSONObject()));
    }

    /** No QQ activity ever answers here, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) { return false; }

    public static boolean handleResultData(Intent data, IUiListener listener) { return false; }

    static void post(Runnable report) { new Handler(Looper.getMainLooper()).post(report); }
}

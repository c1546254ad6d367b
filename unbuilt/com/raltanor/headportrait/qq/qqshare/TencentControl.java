/*
 * Wraps the Tencent QQ SDK for one activity: a shared static Tencent instance, a login that
 * toggles with logout, loading of user info, avatar upload, and image or link sharing through
 * MShareQQMessageActivity. Each share call stores its callback in the static shareCallback for
 * QQShareListener to report to, so a newer share replaces a callback that is still waiting. A
 * login's completion goes through TencentControl$4 to setAvatar2 and loadUserInfo.
 */
package com.raltanor.headportrait.qq.qqshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.qq.BaseUIListener;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.mshare.MShareQQMessageActivity;
import com.raltanor.mshare.OnShareSuccessCallback;
import com.tencent.connect.UserInfo;
import com.tencent.connect.avatar.QQAvatar;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class TencentControl {
    Activity activity = null;
    /**
     * Static and shared by every TencentControl; createTencent builds it once and returns the same
     * instance after that.
     */
    public static Tencent tencent;
    private UserInfo userInfo;
    public static OnShareSuccessCallback shareCallback;

    // Lets TencentControl$4 reach the private setAvatar2.
    static void access$5100(TencentControl control, Uri uri) {
        control.setAvatar2(uri);
    }

    public TencentControl(Activity activity) {

        this.activity = activity;
        tencent = createTencent(activity);
    }

    public static Tencent createTencent(Activity activity) {

        if (tencent == null)
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);

        return tencent;
    }

    Handler handler = new TencentControl$3(this);
    Intent intent = null;

    /**
     * 获取用户信息
     */
    final void loadUserInfo() {
        // Does nothing without a valid session, so the call right after logout in login sends no
        // request.
        if (tencent != null && tencent.isSessionValid()) {
            IUiListener listener = new TencentControl$1(this);
            userInfo = new UserInfo(activity, tencent.getQQToken());

            userInfo.getUserInfo(listener);

        }
    }


    /**
     * 分享图片
     */
    public void shareImage(String path, OnShareSuccessCallback callback) {
        shareCallback = callback;
        ArrayList<Uri> datetype = new ArrayList<Uri>();
        Uri uri = Uri.parse(path);
        datetype.add(uri);
        // The image goes both into a one-element Uri list under datetype and as the raw path under
        // ShareImageUrl, with empty text and link extras.
        Intent intent = new Intent(activity, MShareQQMessageActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_IMAGE");
        Bundle bundle = new Bundle();
        bundle.putSerializable("datetype", datetype);
        intent.putExtras(bundle);
        intent.putExtra("ShareConent", "");
        intent.putExtra("ShareUrl", "");
        intent.putExtra("ShareImageUrl", path);
        activity.startActivity(intent);
    }

    /**
     * 普通分享
     */
    public void shareUrl(String path, String imageurl, String url, OnShareSuccessCallback callback) {
        shareCallback = callback;
        // An empty list is still sent under datetype, so the extras match shareImage's layout;
        // path here is the share text, not a file.
        ArrayList<Uri> datetype = new ArrayList<Uri>();

        Intent intent = new Intent(activity, MShareQQMessageActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_URL");
        Bundle bundle = new Bundle();
        bundle.putSerializable("datetype", datetype);
        intent.putExtras(bundle);
        intent.putExtra("ShareConent", path);
        intent.putExtra("ShareUrl", url);
        intent.putExtra("ShareImageUrl", imageurl);
        activity.startActivity(intent);
    }

    /**
     * 登陆
     *
     * @param path: if is logout,please pass null
     */
    public void login(String path) {
        // Without a valid session this starts a login with scope all; otherwise it logs out and
        // clears the stored token values.
        if (!tencent.isSessionValid()) {
            IUiListener listener = new TencentControl$4(this, path);

            tencent.login(activity, "all", listener);
        } else {
            tencent.logout(activity);
            loadUserInfo();
            SharedPreferencesManager.getInstance().remove("qqexpires_in");
            SharedPreferencesManager.getInstance().remove("qqaccess_token");
        }
    }


    /**
     * 设置头像
     */
    private void setAvatar2(final Uri uri) {
        // Uploads the avatar with the current session token; a plain BaseUIListener receives the
        // result, and on success or error it only closes the dialog.
        QQAvatar dd = new QQAvatar(tencent.getQQToken());
        dd.setAvatar(activity, uri, new BaseUIListener(activity), R.drawable.qq_share2);
    }

}

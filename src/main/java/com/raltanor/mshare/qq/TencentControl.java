/*
 * Wraps one process-wide Tencent instance for QQ login, avatar upload and sharing, with each
 * TencentControl bound to an activity. Login reads the profile through UserInfo into a QQUserInfo
 * when the session is valid. Otherwise it runs QQ authorization through AuthLoginListener, which
 * saves the token with saveAuthToken and calls login again. Sharing stores the caller's callback
 * in the static shareCallback and starts MShareQQMessageActivity with extras; QQShareListener
 * later reports to that callback. onActivityResult passes results to the SDK with a plain
 * BaseUiListener.
 */
package com.raltanor.mshare.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.text.TextUtils;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.mshare.OnShareSuccessCallback;
import com.tencent.connect.UserInfo;
import com.tencent.connect.avatar.QQAvatar;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentControl {

    /**
     * Used as the context for login, user info, avatar and share intents, and as the host of the
     * notification dialogs.
     */
    Activity activity;

    private UserInfo userInfo;

    public TencentControl(Activity activity) {
        this.activity = activity;
        // Creates the shared Tencent only once; later constructors reuse it, so createInstance
        // only ever sees the activity passed the first time.
        tencent = TencentControl.getTencent(activity);
    }

    /**
     * Set by shareImage and shareLink and read by QQShareListener. A new share overwrites a
     * callback that is still pending.
     */
    public static OnShareSuccessCallback shareCallback;

    public static void logout() {
        // Logs out against the last entry of CrashApplicationLike.activityList. This needs tencent
        // to be created and the list to be non-empty, since get(-1) throws.
        tencent.logout(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
    }

    public static boolean isLogin() {
        return TencentControl.tencent != null && TencentControl.tencent.isSessionValid();
    }

    public void login(QQLoginListener listener) {
        // With a valid session the user is read at once; without one, QQ authorizes first and
        // AuthLoginListener comes back here once the token is saved.
        if (tencent != null && !tencent.isSessionValid()) {
            AuthLoginListener authListener = new AuthLoginListener(this);
            authListener.listener = listener;
            // authListener carries the caller's listener, so the retry after authorization reports
            // to it.
            tencent.login(activity, "all", authListener);
        }
        if (tencent != null && tencent.isSessionValid()) {
            IUiListener baseuiListener = new IUiListener() {
                @Override
                public void onError(UiError uiError) {
                    if (listener != null) {
                        listener.fail();
                    }

                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.cancel();
                    }
                }

                @Override
                public void onComplete(Object o) {
                    // The SDK must deliver a JSONObject; any key it lacks leaves the matching
                    // QQUserInfo field null.
                    JSONObject response = (JSONObject) o;
                    QQUserInfo userInfo = new QQUserInfo();
                    try {
                        if (response.has("figureurl_qq_2")) {
                            userInfo.iconUrl = response.getString("figureurl_qq_2");
                        }
                        if (response.has("nickname")) {
                            userInfo.nickName = response.getString("nickname");
                        }
                        if (response.has("UserGender")) {
                            userInfo.gender = response.getString("UserGender");
                        }
                        // openId and accessToken come from the session token, not from the profile
                        // response.
                        userInfo.openId = tencent.getQQToken().getOpenId();
                        userInfo.accessToken = tencent.getQQToken().getAccessToken();
                    } catch (JSONException e) {
                        // On a JSON error the listener still gets success, with only the fields
                        // read before the failure.
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.success(userInfo);
                    }
                }
            };
            userInfo = new UserInfo(activity, tencent.getQQToken());
            userInfo.getUserInfo(baseuiListener);
        }
    }

    /**
     * Authorization callback. A null response, an empty JSON object, an error or a cancel each
     * show a one-line notification dialog on activity. Only a non-empty response reaches
     * onAuthData, which does nothing unless a subclass overrides it.
     */
    class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (response == null) {
                UIUtil.getInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                        activity.getString(R.string.failed_to_login), null);
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // Example: {} has length 0 and counts as a failed login, while a response that holds
            // access_token goes on to onAuthData.
            if (jsonResponse != null && jsonResponse.length() == 0) {
                UIUtil.getInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                        activity.getString(R.string.failed_to_login), null);
                return;
            }
            onAuthData(jsonResponse);
        }

        protected void onAuthData(JSONObject jsonResponse) {

        }

        @Override
        public void onError(UiError e) {
            Util.dismissDialog();
            UIUtil.getInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                    activity.getString(R.string.failed_to_login), null);
        }

        @Override
        public void onCancel() {
            Util.dismissDialog();
            UIUtil.getInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                    activity.getString(R.string.auth_cancel), null);

        }

    }

    /**
     * Static and shared by every TencentControl, MShareQQMessageActivity and QQShareListener; it
     * is null until getTencent or the constructor runs.
     */
    public static Tencent tencent;

    public static Tencent getTencent(Activity activity) {
        // Lazy creation, so the first caller's activity is the one passed to createInstance.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }
        return tencent;
    }

    public void setQQAvatar(final String path) {
        // If isSessionValid() is false, authorize with scope "all" and upload once auth data arrives; otherwise
        // upload straight away with the current session.
        if (!tencent.isSessionValid()) {
            BaseUiListener baseUiListener = new BaseUiListener() {
                @Override
                protected void onAuthData(JSONObject response) {
                    File file = new File(path);
                    // A missing file skips the upload without telling the caller.
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        setAvatar(uri);
                    }
                }
            };
            tencent.login(activity, "all", baseUiListener);
        } else {
            File file = new File(path);
            if (file.exists()) {
                setAvatar(Uri.fromFile(file));
            }
        }
    }

    /**
     * Needs a valid token; the BaseUIListener passed here dismisses the dialog on complete or
     * error.
     */
    final void setAvatar(Uri photoUri) {
        QQAvatar qqAvatar = new QQAvatar(tencent.getQQToken());
        qqAvatar.setAvatar(activity, photoUri, new BaseUIListener(activity), R.anim.zoomout);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the SDK with a fresh BaseUiListener, whose onAuthData does nothing.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
    }

    /**
     * 分享图片
     */
    public void shareImage(String path, OnShareSuccessCallback callback) {
        // Overwrites any pending callback, so only the latest share is reported.
        shareCallback = callback;
        ArrayList<Uri> datetype = new ArrayList<Uri>();
        // The same path is also sent as ShareImageUrl, which MShareQQMessageActivity shares as
        // imageLocalUrl.
        datetype.add(Uri.parse(path));
        Intent intent = new Intent(activity, MShareQQMessageActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_IMAGE");
        Bundle bundle = new Bundle();
        bundle.putSerializable("datetype", datetype);
        intent.putExtras(bundle);
        // Empty content and URL still go in as extras, because readIntentExtras reads every key
        // from the extras.
        intent.putExtra("ShareConent", "");
        intent.putExtra("ShareUrl", "");
        intent.putExtra("ShareImageUrl", path);
        activity.startActivity(intent);
    }

    /**
     * 普通分享
     */
    public void shareLink(String content, String imageurl, String url, OnShareSuccessCallback callback) {
        shareCallback = callback;
        Intent intent = new Intent(activity, MShareQQMessageActivity.class);
        intent.putExtra("ACTIVITYTYPE", "TYPE_URL");
        Bundle bundle = new Bundle();
        // An empty list is still sent, because readIntentExtras casts datetype.
        bundle.putSerializable("datetype", new ArrayList<Uri>());
        intent.putExtras(bundle);
        intent.putExtra("ShareConent", content);
        intent.putExtra("ShareUrl", url);
        intent.putExtra("ShareImageUrl", imageurl);
        activity.startActivity(intent);
    }

    /**
     * The token is applied only when access_token, expires_in and openid are all non-empty. A
     * missing key makes getString throw JSONException; it is swallowed, and the session stays
     * unchanged.
     */
    public static void saveAuthToken(JSONObject response) {
        try {
            String accessToken = response.getString("access_token");
            String expires = response.getString("expires_in");
            String openId = response.getString("openid");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Login authorization listener: it saves the token and calls login again on control1, which
     * takes the valid-session path if the token was applied.
     */
    static class AuthLoginListener extends TencentControl.BaseUiListener {
        TencentControl control1;
        QQLoginListener listener;

        @Override
        protected void onAuthData(JSONObject response) {
            TencentControl.saveAuthToken(response);
            control1.login(listener);
        }

        protected AuthLoginListener(TencentControl tencentcontrol) {
            // The qualified super call binds the inner BaseUiListener to tencentcontrol, whose
            // activity shows the failure dialogs.
            tencentcontrol.super();
            control1 = tencentcontrol;
        }
    }

    /**
     * Avatar authorization listener: once authorization data arrives, it uploads the file at path
     * through outer, skipping a missing file.
     */
    static class AuthAvatarListener extends TencentControl.BaseUiListener {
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

        AuthAvatarListener(TencentControl tcontrol, String s) {
            tcontrol.super();
            outer = tcontrol;
            path = s;
        }
    }
}

/*
 * Runs Weibo login for the app and hands the outcome to one SinaLoginListener. init attaches the
 * auth info and AuthListener to a SinaLoginButton, and the host activity forwards onActivityResult
 * to the button so the SSO result reaches AuthListener. AuthListener saves a valid token and calls
 * fetchUserInfo, which reads the token back and asks UsersAPI for that uid. userInfoListener then
 * reports the parsed User together with the stored token string. LogOutRequestListener clears the
 * stored token when a response reports result true.
 */
package com.raltanor.mshare.sina;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltanor.headportrait.share.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSinaUtil {
    /**
     * Created lazily on the first getInstance call and never replaced, so state set through init
     * and setLoginListener stays in place for every later caller.
     */
    private static ShareSinaUtil instance;
    /**
     * Set only by init(), which therefore has to run before fetchUserInfo or any listener
     * callback.
     */
    private Context context;
    /**
     * Holds a single listener, which setLoginListener replaces; every callback skips notification
     * while it is null.
     */
    SinaLoginListener loginListener;

    private AuthInfo authInfo;
    private AuthListener authListener = new AuthListener();
    private LogOutRequestListener logOutListener = new LogOutRequestListener();
    private RequestListener userInfoListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // An empty response reports nothing, neither success nor failure. A response that
            // User.parse cannot turn into a User reports onFail.
            if (!TextUtils.isEmpty(response)) {
                // Parse User info
                User user = User.parse(response);
                if (user != null) {
                    if (loginListener != null) {
                        // The token passed on is read back from AccessTokenKeeper, not taken from
                        // the login result, so it is whatever was stored last.
                        Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(context);
                        loginListener.onLoginSuccess(user, oauth2AccessToken.getToken());
                    }
                } else {
                    if (loginListener != null) {
                        loginListener.onFail();
                    }
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (loginListener != null) {
                loginListener.onFail();
            }
        }
    };

    public static ShareSinaUtil getInstance() {
        if (instance == null) {
            instance = new ShareSinaUtil();
        }
        return instance;
    }

    public interface SinaLoginListener {
        void onLoginSuccess(User userInfo, String token);

        void onCancel();

        void onLogOut();

        void onFail();
    }

    public void init(Context context, SinaLoginButton loginButton) {
        // Kept as the application context so the long-lived singleton does not hold the caller's
        // activity; AuthInfo still receives the context as it was passed.
        this.context = context.getApplicationContext();

        authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // This must run before the button is clicked, because login without auth info only logs an
        // error.
        loginButton.setAuthConfig(authInfo, authListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, SinaLoginButton loginButton) {
        // The host activity must forward its result here, or the SSO handler never delivers the
        // outcome to AuthListener.
        loginButton.handleActivityResult(requestCode, resultCode, data);
    }

    public void fetchUserInfo() {
        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(context);
        UsersAPI mUsersAPI = new UsersAPI(context, "YOUR_WEIBO_APP_KEY", mAccessToken);
        // Needs a stored token; a uid that is not a decimal number makes parseLong throw
        // NumberFormatException.
        mUsersAPI.show(Long.parseLong(mAccessToken.getUid()), userInfoListener);
    }

    private class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A null or invalid token is reported to loginListener as a failure.
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                df.format(new Date(mAccessToken.getExpiresTime()));
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(context, mAccessToken);

                // The token has to be written first, because fetchUserInfo reads it back from
                // AccessTokenKeeper.
                fetchUserInfo();
            } else if (loginListener != null) {
                loginListener.onFail();
            }
        }

        @Override
        public void onCancel() {
            if (loginListener != null) {
                loginListener.onCancel();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (loginListener != null) {
                loginListener.onFail();
            }

        }
    }

    public void setLoginListener(SinaLoginListener listener) {
        this.loginListener = listener;
    }

    private class LogOutRequestListener implements RequestListener {
        /**
         * Only a JSON result of "true", in any letter case, clears the stored token and reports
         * onLogOut. Other values and empty responses are ignored, and malformed JSON or a missing
         * result key is printed and dropped.
         */
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String value = obj.getString("result");

                    if ("true".equalsIgnoreCase(value)) {
                        AccessTokenKeeper.clear(context);
                        if (loginListener != null) {
                            loginListener.onLogOut();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (loginListener != null) {
                loginListener.onFail();
            }
        }
    }
}

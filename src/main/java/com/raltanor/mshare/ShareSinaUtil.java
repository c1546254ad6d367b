/*
 * Provides one shared coordinator for Weibo login, reached through getInstance. login builds the
 * AuthInfo and hands it, together with AuthListener, to a SinaLoginButton. The hosting activity
 * must forward its onActivityResult here so the button's SSO handler can finish. On success
 * AuthListener stores the token and calls requestUserInfo, whose response goes to
 * UserInfoRequestListener; those helper listeners read the package-private listener and context
 * fields directly.
 */
package com.raltanor.mshare;

import android.content.Context;
import android.content.Intent;

import com.raltanor.headportrait.share.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

public class ShareSinaUtil {
    private AuthInfo authInfo;
    private AuthListener authListener = new AuthListener(this);
    private LogOutRequestListener logOutListener = new LogOutRequestListener(this);
    private RequestListener requestListener = new UserInfoRequestListener(this);

    /**
     * Null until setLoginListener is called, and every callback site checks it for null before
     * use.
     */
    SinaLoginListener listener;
    Context context;

    private static ShareSinaUtil instance;

    public static ShareSinaUtil getInstance() {
        if (instance == null)
            instance = new ShareSinaUtil();
        return instance;
    }

    public void login(Context mContext, SinaLoginButton loginBtn) {
        // The application context is kept so that the static instance does not hold on to the
        // activity passed in.
        this.context = mContext.getApplicationContext();
        authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        loginBtn.setAuthorization(authInfo, authListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, SinaLoginButton loginBtn) {
        loginBtn.onAuthActivityResult(requestCode, resultCode, data);
    }

    public void requestUserInfo() {
        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(context);
        UsersAPI api = new UsersAPI(context, "YOUR_WEIBO_APP_KEY", mAccessToken);
        // The stored uid must be a decimal string, because Long.parseLong throws
        // NumberFormatException otherwise.
        api.show(Long.parseLong(mAccessToken.getUid()), requestListener);
    }

    public void setLoginListener(SinaLoginListener listener) {
        this.listener = listener;
    }

    public interface SinaLoginListener {

        void onLoginSuccess(User user, String token);

        void onFail();

        void onLogOut();

        void onCancel();

    }
}

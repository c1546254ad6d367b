package com.raltanor.mshare;

import android.app.Activity;

import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.raltanor.facebookutil.FacebookUser;
import com.raltanor.facebookutil.callback.FacebookLoginCallback;
import com.raltanor.mshare.enties.MUserInfo;
import com.raltanor.mshare.facebook.MShareSDK;
import com.raltanor.mshare.facebook.listeners.OnLoginListener;

/**
 * Facebook sign-in through the share module's Facebook screen: with the Facebook app where it can,
 * or in its web page alone.
 */
public class LoginHelper {

    public static void login(Activity activity, FacebookLoginCallback callback) {
        login(activity, callback, LoginBehavior.NATIVE_WITH_FALLBACK);
    }

    public static void loginWithWeb(Activity activity, FacebookLoginCallback callback) {
        login(activity, callback, LoginBehavior.WEB_ONLY);
    }

    private static void login(Activity activity, final FacebookLoginCallback callback, LoginBehavior behavior) {
        LoginManager.getInstance().setLoginBehavior(behavior);
        MShareSDK.login(activity, new OnLoginListener() {
            @Override
            public void onLoginWithUser(MUserInfo userInfo) {
                FacebookUser user = new FacebookUser();
                user.id = userInfo.userId;
                user.name = userInfo.userName;
                callback.onFBLoginWithUser(user);
            }

            @Override
            public void onLogout() {
                callback.onFBLoginWithUser(null);
            }

            @Override
            public void onCancel() {
                callback.onFBLoginWithUser(null);
            }

            @Override
            public void onError(String errMsg) {
                callback.onFBLoginWithUser(null);
            }
        });
    }
}

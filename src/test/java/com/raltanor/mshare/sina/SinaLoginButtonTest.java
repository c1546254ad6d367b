package com.raltanor.mshare.sina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sina.weibo.sdk.openapi.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SinaLoginButtonTest {

    /** The Weibo button of the login screen asks Weibo to sign in; a sign-in that does not happen reaches the screen as cancelled. */
    @Test
    public void signInThatDoesNotHappenIsReportedAsCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        SinaLoginButton button = new SinaLoginButton(activity, null);
        final List<String> got = new ArrayList<>();
        ShareSinaUtil.getInstance().init(activity, button);
        ShareSinaUtil.getInstance().setLoginListener(new ShareSinaUtil.SinaLoginListener() {
            @Override public void onLoginSuccess(User userInfo, String token) { got.add("signed in"); }
            @Override public void onCancel() { got.add("cancelled"); }
            @Override public void onLogOut() { got.add("logged out"); }
            @Override public void onFail() { got.add("failed"); }
        });
        button.login(button);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancelled]", got.toString());
    }

    /** The other Weibo button (mshare's) asks Weibo to sign in when tapped, once its util has set it up. */
    @Test
    public void tappingTheOtherWeiboButtonAsksWeiboToSignIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        com.raltanor.mshare.SinaLoginButton button = new com.raltanor.mshare.SinaLoginButton(activity);
        final List<String> got = new ArrayList<>();
        com.raltanor.mshare.ShareSinaUtil.getInstance().login(activity, button);
        com.raltanor.mshare.ShareSinaUtil.getInstance().setLoginListener(new com.raltanor.mshare.ShareSinaUtil.SinaLoginListener() {
            @Override public void onLoginSuccess(User user, String token) { got.add("signed in"); }
            @Override public void onFail() { got.add("failed"); }
            @Override public void onLogOut() { got.add("logged out"); }
            @Override public void onCancel() { got.add("cancelled"); }
        });
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancelled]", got.toString());
    }
}

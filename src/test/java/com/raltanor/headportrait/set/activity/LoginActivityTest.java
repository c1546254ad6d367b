package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The account sign-in screen: an e-mail account the server knows signs in through the server
 * replacement; a name too short to be an account is refused on the screen. Android creates the
 * Facebook SDK's init provider (manifest) before any screen, and the splash loads the older
 * services' addresses, as here.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Before
    public void startFacebookSdk() {
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
    }

    private static void signIn(LoginActivity login, String user, String pass) {
        ((TextView) login.findViewById(R.id.login_user)).setText(user);
        ((TextView) login.findViewById(R.id.login_password)).setText(pass);
        login.findViewById(R.id.login_submit).performClick();
    }

    @Test
    public void aRegisteredAccountSignsIn() throws Exception {
        AppServer.start(0).store.insert("users", new JSONObject().fluentPut("loginType", "Email")
                .fluentPut("userName", "reader@example.org").fluentPut("password", "secret12").fluentPut("nickName", "reader"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        signIn(login, "reader@example.org", "secret12");
        TestWait.until(5000, UserInfoManager::isLogin);
        assertEquals("reader@example.org", UserInfoManager.instance().getUserName());
    }

    @Test
    public void aNameTooShortIsRefusedOnTheScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, "abc", "secret12");
        TextView error = login.findViewById(R.id.login_error);
        assertEquals(login.getString(R.string.useaname_length_not_less_than_six), error.getText().toString());
        assertFalse(UserInfoManager.isLogin());
    }
}

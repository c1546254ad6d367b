package com.raltanor.headportrait.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.register.RegisterActivty;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.updatapass.UpdataPassActivty;
import com.raltanor.headportrait.updatapass.UpdataPassCheckActivty;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/**
 * The older sign-in, sign-up and new-password pages (login/, register/, updatapass/): the
 * platform sign-in through the stand-in, an e-mail account made on the server replacement, and a
 * forgotten password replaced with the code mailed to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
    }

    @Before
    public void loadAddresses() {
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
    }

    private static JSONObject user(String name) {
        return server.store.first("users", u -> name.equals(u.getString("userName")));
    }

    @Test
    public void aWeiboSignInTheStandInCancelsIsToldAndForgotPasswordOpensTheAccountPage() throws Exception {
        LoginActivty login = Robolectric.buildActivity(LoginActivty.class).setup().get();
        login.findViewById(R.id.activity_login_weibo_login).performClick();
        TestWait.until(5000, () -> login.getString(R.string.oauth_cancel).equals(ShadowToast.getTextOfLatestToast()));

        login.findViewById(R.id.activity_login_forgot_password).performClick();
        assertEquals(UpdataPassActivty.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpRefusesDifferentPasswordsThenMakesTheAccountAndSignsIn() throws Exception {
        RegisterActivty page = Robolectric.buildActivity(RegisterActivty.class).setup().get();
        ((TextView) page.findViewById(R.id.activity_login_account_input)).setText("newcomer@example.org");
        ((TextView) page.findViewById(R.id.activity_login_password_input)).setText("secret12");
        TextView confirm = page.findViewById(R.id.activity_register_confirm_password_input);
        confirm.setText("secret13");
        page.findViewById(R.id.activity_login_delete_account).performClick();
        assertEquals(page.getString(R.string.input_password_differ), ((TextView) page.findViewById(R.id.activity_login_tip)).getText().toString());

        confirm.setText("secret12");
        page.findViewById(R.id.activity_login_delete_account).performClick();
        TestWait.until(5000, page::isFinishing);
        assertEquals("secret12", user("newcomer@example.org").getString("password"));
        assertTrue(UserInfoManager.isLogin());
    }

    @Test
    public void aKnownAccountGoesOnToTheNewPasswordPage() throws Exception {
        server.store.insert("users", new JSONObject().fluentPut("loginType", "Email").fluentPut("userName", "forgetful@example.org").fluentPut("password", "oldpass1"));
        UpdataPassActivty page = Robolectric.buildActivity(UpdataPassActivty.class).setup().get();
        ((TextView) page.findViewById(R.id.activity_login_account_input)).setText("forgetful@example.org");
        page.findViewById(R.id.activity_login_clear_password).performClick();
        TestWait.until(5000, page::isFinishing);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UpdataPassCheckActivty.class.getName(), next.getComponent().getClassName());
        assertEquals("forgetful@example.org", next.getStringExtra("user"));
    }

    @Test
    public void anAddressWithATrailingDotIsRefusedBeforeAnyRequest() throws Exception {
        UpdataPassActivty page = Robolectric.buildActivity(UpdataPassActivty.class).setup().get();
        ((TextView) page.findViewById(R.id.activity_login_account_input)).setText("forgetful@example.org.");
        page.findViewById(R.id.activity_login_clear_password).performClick();
        assertEquals(page.getString(R.string.email_format), ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void theMailedCodeSetsTheNewPassword() throws Exception {
        server.store.insert("users", new JSONObject().fluentPut("loginType", "Email").fluentPut("userName", "resetter@example.org").fluentPut("password", "oldpass1"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UpdataPassCheckActivty.class).putExtra("user", "resetter@example.org");
        UpdataPassCheckActivty page = Robolectric.buildActivity(UpdataPassCheckActivty.class, open).setup().get();
        TestWait.until(5000, () -> server.store.first("codes", c -> "resetter@example.org".equals(c.getString("account"))) != null);
        String code = server.store.first("codes", c -> "resetter@example.org".equals(c.getString("account"))).getString("code");

        ((TextView) page.findViewById(R.id.activity_login_account_input)).setText(code);
        ((TextView) page.findViewById(R.id.activity_login_password_input)).setText("newpass1");
        ((TextView) page.findViewById(R.id.activity_register_confirm_password_input)).setText("newpass1");
        page.findViewById(R.id.activity_login_delete_account).performClick();
        TestWait.until(5000, page::isFinishing);
        assertEquals("newpass1", user("resetter@example.org").getString("password"));
    }
}

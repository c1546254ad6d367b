package com.raltanor.headportrait.ecommerce.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.mycredits.MyCreditsActivity;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.LoginRequest;
import com.raltanor.headportrait.set.util.LoginRegisterType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The wallet and the credits page as the "me" page opens them: the signed-in user's yuan balance and
 * credits on the server replacement. (The older screens' signature check has closed them; what they
 * show is read behind it.)
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** Signs in (as the sign-in screen does) a user the server knows with these balances by currency type. */
    private static void signInWith(String name, JSONObject balances) throws Exception {
        AppServer.start(0).store.insert("users", new JSONObject().fluentPut("loginType", "Email").fluentPut("userName", name)
                .fluentPut("password", "secret12").fluentPut("balances", balances));
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        new LoginRequest(RuntimeEnvironment.getApplication(), name, "secret12", LoginRegisterType.Type.Email, null)
                .request(new LoginRequest.ILoginInListener() {
                    @Override
                    public void succeed(LoginBean entity) {
                    }

                    @Override
                    public void fail(LoginBean entity) {
                    }
                });
        for (int i = 0; i < 200 && !UserInfoManager.isLogin(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(UserInfoManager.isLogin());
    }

    private static void waitForText(TextView view, String text) throws Exception {
        for (int i = 0; i < 200 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void showsTheUsersBalance() throws Exception {
        signInWith("owner@example.org", new JSONObject().fluentPut("3", 12.5));
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitForText(wallet.findViewById(R.id.my_wallet_header_balance_text), "12.50");
    }

    /** The credits page (SetUIManager.entryMyCreditsActivity) counts the user's credits. */
    @Test
    public void creditsPageCountsTheUsersCredits() throws Exception {
        signInWith("reader2@example.org", new JSONObject().fluentPut("1", 40));
        MyCreditsActivity credits = Robolectric.buildActivity(MyCreditsActivity.class).setup().get();
        waitForText(credits.findViewById(R.id.my_credits_count_value), "40");
    }
}

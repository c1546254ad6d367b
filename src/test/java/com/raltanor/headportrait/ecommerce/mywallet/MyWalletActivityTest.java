package com.raltanor.headportrait.ecommerce.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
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
 * The wallet as the "me" page opens it: the signed-in user's yuan balance on the server
 * replacement. (The older screens' signature check has closed it; what it shows is read behind it.)
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Test
    public void showsTheUsersBalance() throws Exception {
        AppServer.start(0).store.insert("users", new JSONObject().fluentPut("loginType", "Email").fluentPut("userName", "owner@example.org")
                .fluentPut("password", "secret12").fluentPut("balances", new JSONObject().fluentPut("3", 12.5)));
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        new LoginRequest(RuntimeEnvironment.getApplication(), "owner@example.org", "secret12", LoginRegisterType.Type.Email, null)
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

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.my_wallet_header_balance_text);
        for (int i = 0; i < 200 && !"12.50".equals(balance.getText().toString()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("12.50", balance.getText().toString());
    }
}

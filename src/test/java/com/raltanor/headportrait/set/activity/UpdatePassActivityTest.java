package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The new-password page for a number outside China (it closes on the failed signature check as it
 * opens; what it sets up before is tested): no code is asked, the new password reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePassActivityTest {

    @Test
    public void aForeignNumbersNewPasswordIsSet() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        JSONObject user = new JSONObject().fluentPut("loginType", "MOBPHONE").fluentPut("userName", "5550123").fluentPut("password", "oldpass1");
        server.store.insert("users", user);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UpdatePassActivity.class)
                .putExtra(UpdatePassActivity.INTENT_TELCODE, "1").putExtra(UpdatePassActivity.INTENT_USERNAME, "5550123");
        UpdatePassActivity page = Robolectric.buildActivity(UpdatePassActivity.class, open).setup().get();
        assertEquals("+1 5550123", ((TextView) page.findViewById(R.id.phonenumber_show)).getText().toString());

        ((EditText) page.findViewById(R.id.login_password)).setText("newpass9");
        page.findViewById(R.id.authcode_submit).performClick();
        JSONObject stored = server.store.first("users", u -> "5550123".equals(u.getString("userName")));
        TestWait.until(5000, () -> "newpass9".equals(stored.getString("password")));
    }
}

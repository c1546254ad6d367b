package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
 * Sign-up with a Chinese number (the page closes on the failed signature check as it opens; what
 * it sets up before is tested): a code is sent to the number as the page opens; with it and a
 * password the account is made and the new user goes on to their head.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterInputPassActivityTest {

    @Test
    public void theCodeSentToTheNumberMakesTheAccount() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RegisterInputPassActivity.class)
                .putExtra(RegisterInputPassActivity.INTENT_TELCODE, "86").putExtra(RegisterInputPassActivity.INTENT_USERNAME, "13800138111")
                .putExtra(RegisterInputPassActivity.INTENT_TYPE_CHINA, true);
        RegisterInputPassActivity page = Robolectric.buildActivity(RegisterInputPassActivity.class, open).setup().get();
        TestWait.until(5000, () -> server.store.first("codes", c -> c.getString("account").endsWith("13800138111")) != null);
        String code = server.store.first("codes", c -> c.getString("account").endsWith("13800138111")).getString("code");

        ((EditText) page.findViewById(R.id.input_authcode)).setText(code);
        ((EditText) page.findViewById(R.id.login_password)).setText("secret12");
        page.findViewById(R.id.authcode_submit).performClick();
        TestWait.until(5000, () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(RegisterFinishUpdateHeadActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        JSONObject user = server.store.first("users", u -> "13800138111".equals(u.getString("userName")));
        assertEquals("secret12", user.getString("password"));
    }
}

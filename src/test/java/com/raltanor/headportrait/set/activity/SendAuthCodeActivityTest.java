package com.raltanor.headportrait.set.activity;

import static com.raltanor.headportrait.set.activity.AccountSteps.signIn;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.set.util.CommonUti;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The code page of the profile's phone binding (it closes on the failed signature check as it
 * opens; what it sets up before is tested): the code sent to the number binds it to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SendAuthCodeActivityTest {

    @Test
    public void theCodeSentToTheNumberBindsItToTheAccount() throws Exception {
        AppServer server = AppServer.start(0);
        signIn("phonebinder");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SendAuthCodeActivity.class)
                .putExtra(CommonUti.EntryActivityType, CommonUti.Entry_Type_userDetatil_phone)
                .putExtra(CommonUti.CountryDialPrefix, "86").putExtra(CommonUti.UserName, "13900139222");
        SendAuthCodeActivity page = Robolectric.buildActivity(SendAuthCodeActivity.class, open).setup().get();
        TestWait.until(5000, () -> server.store.first("codes", c -> c.getString("account").endsWith("13900139222")) != null);
        String code = server.store.first("codes", c -> c.getString("account").endsWith("13900139222")).getString("code");

        ((EditText) page.findViewById(R.id.input_authcode)).setText(code);
        page.findViewById(R.id.authcode_submit).performClick();
        JSONObject user = server.store.first("users", u -> "phonebinder".equals(u.getString("userName")));
        TestWait.until(5000, () -> user.getString("phone") != null && user.getString("phone").endsWith("13900139222"));
    }
}

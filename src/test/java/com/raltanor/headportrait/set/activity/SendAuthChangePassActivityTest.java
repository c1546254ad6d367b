package com.raltanor.headportrait.set.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.set.util.CommonUti;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.AppServer;

import static org.junit.Assert.assertEquals;

/**
 * The forgotten-password page as the account page hands it the account (it closes on the failed
 * signature check as it opens; what it sets up before is tested): the code mailed as it opens sets
 * the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class SendAuthChangePassActivityTest {

    @Test
    public void theMailedCodeSetsTheNewPassword() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        server.store.insert("users", new JSONObject().fluentPut("loginType", "Email").fluentPut("userName", "mislaid@example.org").fluentPut("password", "oldpass1"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SendAuthChangePassActivity.class).putExtra(CommonUti.UserName, "mislaid@example.org");
        SendAuthChangePassActivity page = Robolectric.buildActivity(SendAuthChangePassActivity.class, open).setup().get();
        TestWait.until(5000, () -> server.store.first("codes", c -> "mislaid@example.org".equals(c.getString("account"))) != null);
        String code = server.store.first("codes", c -> "mislaid@example.org".equals(c.getString("account"))).getString("code");

        ((EditText) page.findViewById(R.id.input_authcode)).setText(code);
        ((EditText) page.findViewById(R.id.et_pass)).setText("newpass2");
        ((EditText) page.findViewById(R.id.login_verifypassword)).setText("newpass2");
        page.findViewById(R.id.authcode_submit).performClick();
        JSONObject user = server.store.first("users", u -> "mislaid@example.org".equals(u.getString("userName")));
        TestWait.until(5000, () -> "newpass2".equals(user.getString("password")));
    }

    /** An address with a plus gets the code under that very address. */
    @Test
    public void theCodeIsMailedToAnAddressWithAPlus() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SendAuthChangePassActivity.class).putExtra(CommonUti.UserName, "mis+laid@example.org");
        Robolectric.buildActivity(SendAuthChangePassActivity.class, open).setup();
        TestWait.until(5000, () -> server.store.first("codes", c -> "mis+laid@example.org".equals(c.getString("account"))) != null);
    }

    @Test
    public void aPhoneNumberOnTheForgotPasswordPageGetsTheCodeUnderItsDiallingCode() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        Intent forgot = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("PARAM_LOGIN_USERNAME", "13800138000");
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class, forgot).setup().get();
        page.findViewById(R.id.forget_submit).performClick();
        Robolectric.buildActivity(SendAuthChangePassActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup();
        TestWait.until(5000, () -> server.store.first("codes", c -> "8613800138000".equals(c.getString("account"))) != null);
    }

    @Test
    public void theForgotPasswordPageShowsItsDiallingCodeWithItsPlusAndSendsItBare() {
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        TextView label = page.findViewById(R.id.set_tel_code);
        assertEquals("+86", label.getText().toString());

        page.findViewById(R.id.set_tel_code).performClick();
        Intent picker = Shadows.shadowOf(page).getNextStartedActivity();
        Shadows.shadowOf(page).receiveResult(picker, CountryTelManager.RESULT_TEL_CODE,
                new Intent().putExtra(CountryTelManager.KEY_TEL_CODE, "1").putExtra(CountryTelManager.KEY_COUNTRY_CODE, "US"));
        assertEquals("+1", label.getText().toString());
        ((EditText) page.findViewById(R.id.forget_user)).setText("2025550123");
        page.findViewById(R.id.forget_submit).performClick();
        assertEquals("1", Shadows.shadowOf(page).getNextStartedActivity().getStringExtra(CommonUti.CountryDialPrefix));
    }
}

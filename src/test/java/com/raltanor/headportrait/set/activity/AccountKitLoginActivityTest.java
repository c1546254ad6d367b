package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * Quick sign-in with a Chinese number (the page closes on the failed signature check as it opens;
 * what it sets up before is tested): a number too short is refused; a registered one is sent a
 * code, the page offers "next", and the code signs the account in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountKitLoginActivityTest {

    /**
     * The page opened with a Chinese number registered on the server, once its list of dialling
     * codes came (with the host's country's, the United States', picked) and China's was chosen in
     * the country list.
     */
    private static AccountKitLoginActivity openWithChinaPicked(AppServer server, String number) throws Exception {
        server.store.insert("users", new JSONObject().fluentPut("loginType", "MOBPHONE").fluentPut("userName", number).fluentPut("phone", "86" + number));
        AccountKitLoginActivity page = Robolectric.buildActivity(AccountKitLoginActivity.class).setup().get();
        TestWait.until(5000, () -> "1".equals(((TextView) page.findViewById(R.id.set_tel_code)).getText().toString()));
        page.findViewById(R.id.set_tel_code).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), CountryTelManager.RESULT_CODE,
                new Intent().putExtra(CountryTelManager.EXTRA_TEL_CODE, "+86"));
        return page;
    }

    /** Outside China the phone sign-in hands over to Account Kit, whose number page opens. */
    @Test
    public void thePhoneSignInAbroadOpensAccountKit() {
        AccountKitLoginActivity page = Robolectric.buildActivity(AccountKitLoginActivity.class).setup().get();
        page.findViewById(R.id.set_foreign_phone).performClick();
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertFalse(kit.isFinishing());
    }

    @Test
    public void aRegisteredNumberIsSentACodeThatSignsItIn() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        AccountKitLoginActivity page = openWithChinaPicked(server, "13700137333");
        TextView tip = page.findViewById(R.id.set_error_tip);
        EditText number = page.findViewById(R.id.set_login_number);
        number.setText("1370013733");
        page.findViewById(R.id.set_send_code).performClick();
        assertEquals(page.getString(R.string.phone_format), tip.getText().toString());

        number.setText("13700137333");
        page.findViewById(R.id.set_send_code).performClick();
        TestWait.until(5000, () -> page.getString(R.string.momieworld_quickreply_next).equals(((TextView) page.findViewById(R.id.set_submit)).getText().toString()));
        String code = server.store.first("codes", c -> c.getString("account").endsWith("13700137333")).getString("code");
        ((EditText) page.findViewById(R.id.set_input_code)).setText(code);
        page.findViewById(R.id.set_submit).performClick();
        TestWait.until(5000, UserInfoManager::isLogin);
    }

    /** A code typed and then deleted is asked for again instead of being sent. */
    @Test
    public void anEmptiedCodeIsAskedForAgain() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        AccountKitLoginActivity page = openWithChinaPicked(server, "13700137444");
        ((EditText) page.findViewById(R.id.set_login_number)).setText("13700137444");
        page.findViewById(R.id.set_send_code).performClick();
        TestWait.until(5000, () -> page.getString(R.string.momieworld_quickreply_next).equals(((TextView) page.findViewById(R.id.set_submit)).getText().toString()));
        EditText code = page.findViewById(R.id.set_input_code);
        code.setText("1");
        code.setText("");
        page.findViewById(R.id.set_submit).performClick();
        assertEquals(page.getString(R.string.log_in_send_auth_code_hint), ((TextView) page.findViewById(R.id.set_error_tip)).getText().toString());
    }
}

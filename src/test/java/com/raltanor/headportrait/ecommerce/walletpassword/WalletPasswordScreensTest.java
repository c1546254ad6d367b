package com.raltanor.headportrait.ecommerce.walletpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.ecommerce.cash.CashActivity;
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
 * The two pay-password flows of the wallet: the password typed twice, then confirmed with the code the
 * server texts to the user's phone (the withdrawal's reset), and the older one that asks for the code
 * first. The server replacement prints the code and keeps it, where the test reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPasswordScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static JSONObject signIn(String name) throws Exception {
        JSONObject user = AppServer.start(0).store.insert("users", new JSONObject().fluentPut("loginType", "Email").fluentPut("userName", name)
                .fluentPut("password", "secret12"));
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
        TestWait.until(5000, () -> UserInfoManager.isLogin());
        return user;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Taps the send button (past the screens' one-second tap guard) and reads the code the server sent to phone. */
    private static String sendCode(Activity screen, String phone) throws Exception {
        Thread.sleep(1100);
        screen.findViewById(R.id.send_message_btn).performClick();
        JSONObject code = null;
        for (int i = 0; i < 200 && code == null; i++) {
            idle();
            code = AppServer.start(0).store.first("codes", c -> c.getString("account").contains(phone));
        }
        return code.getString("code");
    }

    @Test
    public void passwordTypedTwiceIsSetWithTheTextedCode() throws Exception {
        JSONObject user = signIn("pay-reset@example.org");
        SetPasswordNumberActivity number = Robolectric.buildActivity(SetPasswordNumberActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SetPasswordNumberActivity.class).putExtra("phone_num", "13800138000").putExtra("set_password_type", "RESET")
                .putExtra("success_go_cash_activity", true)).setup().get();
        TextView input = number.findViewById(R.id.set_password_input);
        input.setText("123456");
        input.setText("654321");
        assertNull(shadowOf(number).getNextStartedActivity());
        input.setText("123456");
        input.setText("123456");
        Intent confirm = shadowOf(number).getNextStartedActivity();
        assertEquals(SetPasswordMsgActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("123456", confirm.getStringExtra("commit_password_CODE"));

        SetPasswordMsgActivity msg = Robolectric.buildActivity(SetPasswordMsgActivity.class, confirm).setup().get();
        ((TextView) msg.findViewById(R.id.message_password_input)).setText(sendCode(msg, "13800138000"));
        Thread.sleep(1100);
        msg.findViewById(R.id.set_password_commit_text).performClick();
        assertEquals(CashActivity.class.getName(), nextStarted(msg).getComponent().getClassName());
        assertEquals("123456", user.getString("walletPassword"));
    }

    @Test
    public void olderFlowAsksForTheCodeFirstThenThePasswordTwice() throws Exception {
        JSONObject user = signIn("pay-new@example.org");
        SetWalletPasswordMsgActivity msg = Robolectric.buildActivity(SetWalletPasswordMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SetWalletPasswordMsgActivity.class).putExtra("phone_num", "13900139000").putExtra("set_password_type", "NEW")).setup().get();
        assertEquals("139*****000", ((TextView) msg.findViewById(R.id.phone_number_text)).getText().toString());
        String code = sendCode(msg, "13900139000");
        ((TextView) msg.findViewById(R.id.message_password_input)).setText(code);
        Intent next = shadowOf(msg).getNextStartedActivity();
        assertEquals(code, next.getStringExtra("commit_MSG_CODE"));

        SetWalletPasswordNumberActivity number = Robolectric.buildActivity(SetWalletPasswordNumberActivity.class, next).setup().get();
        TextView input = number.findViewById(R.id.set_password_input);
        input.setText("246810");
        input.setText("246810");
        assertEquals(CashActivity.class.getName(), nextStarted(number).getComponent().getClassName());
        assertEquals("246810", user.getString("walletPassword"));
    }

    /** A phone number shorter than eleven digits, as other countries have, opens both code screens, shown by its first and last three digits. */
    @Test
    public void aShortPhoneNumberOpensBothCodeScreens() throws Exception {
        SetPasswordMsgActivity msg = Robolectric.buildActivity(SetPasswordMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SetPasswordMsgActivity.class).putExtra("phone_num", "5550100").putExtra("set_password_type", "RESET")).setup().get();
        assertEquals("555*****100", ((TextView) msg.findViewById(R.id.phone_number_text)).getText().toString());
        SetWalletPasswordMsgActivity older = Robolectric.buildActivity(SetWalletPasswordMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SetWalletPasswordMsgActivity.class).putExtra("phone_num", "5550100").putExtra("set_password_type", "NEW")).setup().get();
        assertEquals("555*****100", ((TextView) older.findViewById(R.id.phone_number_text)).getText().toString());
    }
}

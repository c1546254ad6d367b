package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The signature page as the profile opens it (the sign it had as USER_SIGN): the count of what is
 * left, and the new sign saved to the server replacement for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserSignActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Test
    public void aNewSignIsCountedAndSavedForTheUser() throws Exception {
        final boolean[] done = new boolean[1];
        RequestManage.Inst(RuntimeEnvironment.getApplication()).login("MOBPHONE", "signer", "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                done[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes type) {
            }
        });
        TestWait.until(5000, () -> done[0]);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), UpdateUserSignActivity.class).putExtra("USER_SIGN", "old");
        UpdateUserSignActivity page = Robolectric.buildActivity(UpdateUserSignActivity.class, open).setup().get();
        EditText sign = page.findViewById(R.id.sign_editText);
        assertEquals("old", sign.getText().toString());
        sign.setText("Drawing every day");
        assertEquals("123", ((TextView) page.findViewById(R.id.numberText)).getText().toString());

        page.findViewById(R.id.action_toolbar_right).performClick();
        TestWait.until(5000, () -> page.isFinishing());
        assertTrue(page.isFinishing());

        done[0] = false;
        RequestManage.Inst(RuntimeEnvironment.getApplication()).getUserInfo(new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                done[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes type) {
            }
        });
        TestWait.until(5000, () -> done[0]);
        assertEquals("Drawing every day", UserInfoManager.instance().getUserInfo().UserSign);
    }

    @Test
    public void aSignWithNullInsideAWordIsShown() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UpdateUserSignActivity.class).putExtra("USER_SIGN", "Annulled plans");
        UpdateUserSignActivity page = Robolectric.buildActivity(UpdateUserSignActivity.class, open).setup().get();
        assertEquals("Annulled plans", ((EditText) page.findViewById(R.id.sign_editText)).getText().toString());
    }

    /** A sign longer than the page's 140 is shown cut to 140, with 0 left, not a negative count. */
    @Test
    public void aLongSignIsShownCutToTheLimit() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UpdateUserSignActivity.class).putExtra("USER_SIGN", "a".repeat(200));
        UpdateUserSignActivity page = Robolectric.buildActivity(UpdateUserSignActivity.class, open).setup().get();
        assertEquals("0", ((TextView) page.findViewById(R.id.numberText)).getText().toString());
        assertEquals("a".repeat(140), ((EditText) page.findViewById(R.id.sign_editText)).getText().toString());
    }
}

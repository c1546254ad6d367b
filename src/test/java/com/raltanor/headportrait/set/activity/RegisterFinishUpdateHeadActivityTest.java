package com.raltanor.headportrait.set.activity;

import static com.raltanor.headportrait.set.activity.AccountSteps.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The page a new account finishes on (it closes on the failed signature check as it opens; what
 * it sets up before is tested): the gender chosen there is saved to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFinishUpdateHeadActivityTest {

    @Test
    public void theChosenGenderIsSaved() throws Exception {
        AppServer server = AppServer.start(0);
        signIn("finisher");

        RegisterFinishUpdateHeadActivity page = Robolectric.buildActivity(RegisterFinishUpdateHeadActivity.class).setup().get();
        page.findViewById(R.id.set_finish_female).performClick();
        // past the page's half-second double-tap guard
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        page.findViewById(R.id.set_finish).performClick();
        JSONObject user = server.store.first("users", u -> "finisher".equals(u.getString("userName")));
        TestWait.until(5000, () -> "F".equals(user.getString("gender")));
    }
}

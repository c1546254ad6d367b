package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.networks.ServerErrorTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The page a new account finishes on (it closes on the failed signature check as it opens; what
 * it sets up before is tested): the gender chosen there is saved to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFinishUpdateHeadActivityTest {

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theChosenGenderIsSaved() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        final boolean[] signedIn = new boolean[1];
        RequestManage.Inst(RuntimeEnvironment.getApplication()).login("MOBPHONE", "finisher", "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                signedIn[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes type) {
            }
        });
        waitUntil(() -> signedIn[0]);

        RegisterFinishUpdateHeadActivity page = Robolectric.buildActivity(RegisterFinishUpdateHeadActivity.class).setup().get();
        page.findViewById(R.id.set_finish_female).performClick();
        // past the page's half-second double-tap guard
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        page.findViewById(R.id.set_finish).performClick();
        JSONObject user = server.store.first("users", u -> "finisher".equals(u.getString("userName")));
        waitUntil(() -> "F".equals(user.getString("gender")));
    }
}

package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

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
 * The nickname page (it closes on the failed signature check as it opens; what it sets up before
 * is tested): a new nickname reaches the older profile service.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserNameActivityTest {

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aNewNicknameIsSaved() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        final boolean[] signedIn = new boolean[1];
        RequestManage.Inst(RuntimeEnvironment.getApplication()).login("MOBPHONE", "renamer", "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                signedIn[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes type) {
            }
        });
        waitUntil(() -> signedIn[0]);

        UpdateUserNameActivity page = Robolectric.buildActivity(UpdateUserNameActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.name_edittext)).setText("Fresh_Name");
        page.findViewById(R.id.textViewset_finish).performClick();
        JSONObject user = server.store.first("users", u -> "renamer".equals(u.getString("userName")));
        waitUntil(() -> "Fresh_Name".equals(user.getString("nickName")));
    }
}

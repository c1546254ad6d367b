package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.beanmall.entity.GetTask;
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
 * The bean missions page (it closes on the failed signature check as it opens; what it sets up
 * before is tested): the missions the server lists for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailUserMissionActivityTest {

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTheServedMissions() throws Exception {
        AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        final boolean[] signedIn = new boolean[1];
        RequestManage.Inst(RuntimeEnvironment.getApplication()).login("MOBPHONE", "missioner", "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                signedIn[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes type) {
            }
        });
        waitUntil(() -> signedIn[0]);

        DetailUserMissionActivity page = Robolectric.buildActivity(DetailUserMissionActivity.class).setup().get();
        ListView missions = page.findViewById(R.id.mission_listview);
        waitUntil(() -> "ACT0001".equals(((GetTask) missions.getAdapter().getItem(0)).ActID));
        assertEquals(3, missions.getAdapter().getCount());
    }
}

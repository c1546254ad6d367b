package com.raltanor.headportrait.set.activity;

import static com.raltanor.headportrait.set.activity.AccountSteps.signIn;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.beanmall.entity.GetTask;
import com.raltanor.headportrait.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The bean missions page (it closes on the failed signature check as it opens; what it sets up
 * before is tested): the missions the server lists for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailUserMissionActivityTest {

    @Test
    public void showsTheServedMissions() throws Exception {
        AppServer.start(0);
        signIn("missioner");

        DetailUserMissionActivity page = Robolectric.buildActivity(DetailUserMissionActivity.class).setup().get();
        ListView missions = page.findViewById(R.id.mission_listview);
        TestWait.until(5000, () -> "ACT0001".equals(((GetTask) missions.getAdapter().getItem(0)).ActID));
        assertEquals(3, missions.getAdapter().getCount());
    }

    /** With no missions from the server the page lists its four default ones. */
    @Test
    public void withoutServedMissionsTheFourDefaultOnesShow() {
        Util.taskJson = null;
        DetailUserMissionActivity page = Robolectric.buildActivity(DetailUserMissionActivity.class).setup().get();
        ListView missions = page.findViewById(R.id.mission_listview);
        assertEquals(4, missions.getAdapter().getCount());
        assertEquals("ACT0015", ((GetTask) missions.getAdapter().getItem(3)).ActID);
    }
}

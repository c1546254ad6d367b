package com.raltanor.headportrait.aa_avator_sync;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;

import org.junit.BeforeClass;
import com.raltanor.headportrait.TestToasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * Receiving a shared avatar, as the Me tab opens it with the avatar's id. (A received head is made
 * ready on the render thread, which the refused renderer stops; the test takes the server's answer
 * for an avatar it does not hold.)
 */
@RunWith(RobolectricTestRunner.class)
public class HeadSynActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** An avatar the server does not hold is not received: the screen says so and may be tried again. */
    @Test
    public void anAvatarTheServerLacksIsNotReceived() throws Exception {
        HeadSynActivity activity = Robolectric.buildActivity(HeadSynActivity.class,
                new Intent().putExtra("id", "987654").putExtra("iconPath", "")).setup().get();
        activity.findViewById(R.id.tv_ok).performClick();
        TestWait.until(5000, () -> !activity.getSyncing()); // the request runs off the main thread

        assertFalse(activity.getSyncing());
        assertTrue(TestToasts.said(2131427782).contains(activity.getString(R.string.avatar_publichead_comingsoon)));
        assertFalse(activity.isFinishing());
    }
}

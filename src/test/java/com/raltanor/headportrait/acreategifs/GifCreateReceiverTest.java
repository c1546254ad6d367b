package com.raltanor.headportrait.acreategifs;

import static org.junit.Assert.assertTrue;
import android.app.Application;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifCreateReceiverTest {

    /** The pinned-shortcut callback that GifCreateUtil addresses to GifCreateReceiver finds it in the manifest. */
    @Test
    public void shortcutCallbackReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GifCreateReceiver.class);
        intent.putExtra("shortcut", true);
        boolean found = false;
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            found |= GifCreateReceiver.class.getName().equals(r.activityInfo.name);
        }
        assertTrue(found);
    }
}

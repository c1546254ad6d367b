package com.raltanor.headportrait.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UriSchemeProcessActivityTest {

    /** A link into the app opens the launcher screen with the link's flags, and the relay closes. */
    @Test
    public void linkOpensTheLauncherAndCloses() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("headportrait://open"));
        link.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<UriSchemeProcessActivity> controller = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.raltanor.headportrait.start.activity.FirstActivity", started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertTrue(controller.get().isFinishing());
    }
}

package com.raltanor.headportrait.lw;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LwResponceActivityTest {

    /** Opened without a response from the Laiwang app (the stand-in never answers), the screen closes. */
    @Test
    public void closesWithoutALaiwangResponse() {
        LwResponceActivity activity = Robolectric.buildActivity(LwResponceActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}

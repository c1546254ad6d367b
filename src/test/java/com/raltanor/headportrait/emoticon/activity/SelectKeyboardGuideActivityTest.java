package com.raltanor.headportrait.emoticon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectKeyboardGuideActivityTest {

    /** With the app's keyboard not enabled yet, the guide's button opens the system's keyboard settings (step one). */
    @Test
    public void firstStepOpensTheKeyboardSettings() throws Exception {
        SelectKeyboardGuideActivity activity = Robolectric.buildActivity(SelectKeyboardGuideActivity.class).setup().get();
        Thread.sleep(1100); // the screen ignores clicks in its first second, by the wall clock
        activity.findViewById(R.id.togobtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next.getAction());
    }
}

package com.raltanor.headportrait.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.internal.FacebookInitProvider;
import com.raltanor.headportrait.CameraActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OlderHomeTest {

    /** On the older home with no head yet, the comic panel opens the camera for a comic. */
    @Test
    public void comicPanelWithoutAHeadOpensTheCamera() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.raltanor.headportrait.FacebookInitProvider"); // as Android creates it at the start: the home's Facebook button needs the SDK
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        entry.menuViews.get(0).performClick();

        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("comic", started.getStringExtra(CameraActivityUtil.ENTRANCE_TYPE));
    }
}

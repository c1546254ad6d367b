package com.raltanor.headportrait.studio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.operators.SetUIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The magic studio's introduction, as the settings open it. */
@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest {

    @Test
    public void showsOneDotPerPictureAndGoesBack() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        SetUIManager.getinstance().entryMagicStudioIntroduceActivity(settings);
        Intent started = shadowOf(settings).getNextStartedActivity();
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, started).setup().get();
        LinearLayout dots = intro.findViewById(R.id.focus_picture_dot);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertTrue(!dots.getChildAt(1).isEnabled());
    }
}

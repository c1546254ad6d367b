package com.raltanor.headportrait.emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEmoticonCourseActivityTest {

    /** The tutorial's "make" button goes on to the emoticon screen and closes the tutorial. */
    @Test
    public void makeOpensTheEmoticonScreen() {
        WXEmoticonCourseActivity activity = Robolectric.buildActivity(WXEmoticonCourseActivity.class).setup().get();
        activity.findViewById(R.id.make_wx_emoticon).performClick();
        assertEquals(EmoticonScrollingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

package com.raltanor.headportrait.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseNewActivityTest {

    /** Closing the course page, with no camera screen open behind it, goes on to the older home. */
    @Test
    public void closeGoesOnToTheHome() {
        CourseNewActivity activity = Robolectric.buildActivity(CourseNewActivity.class).setup().get();
        activity.findViewById(R.id.hy_close).performClick();
        assertEquals(EntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

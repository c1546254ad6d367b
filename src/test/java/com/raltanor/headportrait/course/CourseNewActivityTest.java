package com.raltanor.headportrait.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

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

    /** The course picture is the screen's width less the margin wide, and keeps its own shape. */
    @Test
    public void pictureKeepsItsShape() {
        CourseNewActivity activity = Robolectric.buildActivity(CourseNewActivity.class).setup().get();
        ImageView picture = activity.findViewById(R.id.first_course_image);
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(picture.getLayoutParams().width * bitmap.getHeight() / bitmap.getWidth(), picture.getLayoutParams().height);
    }
}

package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.ListView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.start.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageSetActivityTest {

    /** Choosing French stores it as the app's language, closes the screens and schedules the app's restart. */
    @Test
    public void choosingALanguageStoresItAndRestarts() {
        LanguageSetActivity activity = Robolectric.buildActivity(LanguageSetActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.language_list);
        assertEquals(10, list.getAdapter().getCount());

        shadowOf(list).performItemClick(6);

        assertEquals("fr", LanguageManager.getLanguageCode());
        assertTrue(activity.isFinishing());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(FirstActivity.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }
}

package com.raltanor.headportrait.datapicker.control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.raltanor.headportrait.datapicker.adapter.NumericWheelAdapter;
import com.raltanor.headportrait.datapicker.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gender pickers read the gender the user turned their wheel to (0 male, 1 female). */
@RunWith(RobolectricTestRunner.class)
public class GenderWheelMainTest {

    private static WheelView turnedToFemale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setAdapter(new NumericWheelAdapter(0, 1, activity, ""));
        wheel.setCurrentItem(1);
        return wheel;
    }

    @Test
    public void readsTheIndexTheWheelIsTurnedTo() {
        assertEquals(1, new GenderWheelMain(turnedToFemale()).getSelectedIndex());
    }

    /** The item picker's copy, whose confirm button reports this index. */
    @Test
    public void itemPickersCopyReadsTheIndexTheWheelIsTurnedTo() {
        assertEquals(1, new com.raltanor.common.datapicker.control.GenderWheelMain(turnedToFemale()).getSelectedIndex());
    }
}

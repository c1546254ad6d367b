package com.raltanor.headportrait.aa_complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComplaingtsUtilTest {

    /** The report screen's reasons: one box at a time, its reason code sent, "other" last as 0. */
    @Test
    public void oneReasonAtATimeAndItsCode() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < 7; i++) boxes.add(new CheckBox(context));
        ComplaingtsUtil util = new ComplaingtsUtil(context, boxes);
        assertNull(util.getSelectedBean());

        boxes.get(2).performClick();
        boxes.get(4).performClick();
        assertFalse(boxes.get(2).isChecked());
        assertTrue(boxes.get(4).isChecked());
        assertEquals(5, util.getSelectedBean().getType());
        assertEquals(context.getString(com.raltanor.headportrait.R.string.report_content_popup_copyright), boxes.get(4).getText().toString());

        boxes.get(6).performClick();
        assertEquals(0, util.getSelectedBean().getType());
        boxes.get(6).performClick();
        assertNull(util.getSelectedBean());
    }
}

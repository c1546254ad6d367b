package com.raltanor.headportrait.set.time;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.datapicker.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The picker opens on the typed date; a month moved on the wheel is written back on OK. */
    @Test
    public void pickerOpensOnTheTypedDateAndWritesTheChosenOne() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText time = screen.findViewById(R.id.txttime);
        time.setText("2001-1-31");
        screen.findViewById(R.id.button1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        WheelView day = dialog.findViewById(R.id.day);
        assertEquals(31, day.getAdapter().getItemsCount());

        ((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(1);
        assertEquals(28, day.getAdapter().getItemsCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2001-2-28", time.getText().toString());
    }
}

package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The colour check screen: reads 005.png from storage and shows its first pixel before and after it writes one. */
@RunWith(RobolectricTestRunner.class)
public class PixelTestActivityTest {

    @Test
    public void showsTheFirstPixelBeforeAndAfterWritingIt() throws Exception {
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "005.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        String shown = ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertEquals("Color:" + Color.RED + "    Scolor:" + Color.argb(100, 101, 102, 103), shown);
    }
}

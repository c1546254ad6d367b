package com.raltanor.headportrait.camera.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;

import com.raltanor.headportrait.TestToasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The face editor as the album opens it with a chosen picture.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

    /** A picture in which no face is found (a blank one; the face finder is the stood-in native library) makes no head: the editor says so and closes. */
    @Test
    public void aPictureWithoutAFaceIsRefused() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.png");
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        FileOutputStream out = new FileOutputStream(photo);
        blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        AdjustActivity adjust = Robolectric.buildActivity(AdjustActivity.class,
                new Intent().putExtra("path", photo.getPath())).setup().get();
        TestWait.until(5000, () -> adjust.isFinishing()); // the head is made on a thread of its own

        assertTrue(adjust.isFinishing());
        assertTrue(TestToasts.said(2131427782).contains(adjust.getString(R.string.Str_toast_face_detect_failed)));
    }
}

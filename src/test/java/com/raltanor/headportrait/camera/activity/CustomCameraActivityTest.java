package com.raltanor.headportrait.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestToasts;
import com.raltanor.headportrait.acreategifs.TakeBackGroundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The background camera as the cartoon share screen opens it with a made comic.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCameraActivityTest {

    /** A picture picked from the album becomes the comic's background: the background screen opens with both. */
    @Test
    public void aPickedPictureOpensTheBackgroundScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class,
                new Intent().putExtra("comicmakepath", "/comics/c1.gif").putExtra("resCode", "c1")).setup().get();
        camera.findViewById(R.id.iv_album).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(25); // the picture is compressed on an io thread
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(camera).getNextStartedActivity();
        }

        assertNotNull(opened);
        assertEquals(TakeBackGroundActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/comics/c1.gif", opened.getStringExtra("photopath"));
        assertNotNull(opened.getStringExtra("pic"));
    }

    /** A picked picture that the gallery cannot give a file for is reported, and the camera stays open. */
    @Test
    public void aPictureTheGalleryCannotResolveIsReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class,
                new Intent().putExtra("comicmakepath", "/comics/c1.gif").putExtra("resCode", "c1")).setup().get();
        camera.findViewById(R.id.iv_album).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;

        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/17")));

        assertTrue(TestToasts.said(2131427782).contains(camera.getString(R.string.getfail)));
    }
}

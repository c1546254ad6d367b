package com.raltanor.headportrait.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /** With the camera and pictures allowed, the album button asks the system for a picture from the gallery. */
    @Test
    public void albumButtonPicksAPicture() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        activity.findViewById(R.id.myPhoto).performClick();

        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertEquals("image/*", pick.getType());
    }

    /** In the camera check, "Yes, it's right" keeps the preview as it is; only "No, it's turned" turns it a quarter. */
    @Test
    public void cameraCheckYesKeepsThePreviewTurn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Field config = CameraActivity.class.getDeclaredField("cameraConfig");
        config.setAccessible(true);
        com.raltanor.headportrait.camera.util.UserSetCameraConfigInfo info =
                (com.raltanor.headportrait.camera.util.UserSetCameraConfigInfo) config.get(activity);
        int turn = info.getPreviewRotation(activity.currentFacing);

        activity.findViewById(R.id.check).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button yes = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (!activity.getString(R.string.emotionMakerCameraCheckRight).equals(yes.getText().toString())) {
            yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals(activity.getString(R.string.emotionMakerCameraCheckRight), yes.getText().toString());
        yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(turn, info.getPreviewRotation(activity.currentFacing));
    }
}

package com.raltanor.headportrait.ecommerce.cash.cashutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.raltanor.headportrait.community.imagescan.ActivityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The picture picker a web page asks for (WebGetPicUtils, album choice): it opens the album and hands
 * the album's picks back as MC_FILE paths; a cancelled album hands back nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebGetPicActivityTest {

    private static WebGetPicActivity openAlbumPicker() {
        return Robolectric.buildActivity(WebGetPicActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebGetPicActivity.class)
                .putExtra(WebGetPicUtils.selectTypeExtra, 2)).setup().get();
    }

    @Test
    public void albumPicksGoBackAsFilePaths() {
        WebGetPicActivity picker = openAlbumPicker();
        ShadowActivity.IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        // the album leaves its picks in the shared selection
        ActivityController.GetInstance().appraisalInfo.getAlUri().add(Uri.parse("file:///sdcard/DCIM/a.jpg"));
        ActivityController.GetInstance().appraisalInfo.getAlUri().add(Uri.parse("file:///sdcard/DCIM/b.jpg"));
        shadowOf(picker).receiveResult(album.intent, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        assertEquals(202, shadowOf(picker).getResultCode());
        assertEquals("MC_FILE:///sdcard/DCIM/a.jpg,MC_FILE:///sdcard/DCIM/b.jpg", shadowOf(picker).getResultIntent().getStringExtra("success_image_data"));
        assertTrue(ActivityController.GetInstance().appraisalInfo.getAlUri().isEmpty());
    }

    @Test
    public void cancelledAlbumHandsBackNothing() {
        WebGetPicActivity picker = openAlbumPicker();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void cancelledPermissionDialogHandsBackNothing() {
        WebGetPicActivity picker = Robolectric.buildActivity(WebGetPicActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebGetPicActivity.class)
                .putExtra(WebGetPicUtils.selectTypeExtra, 1)).setup().get();
        // set-up either asked for the permissions or opened the camera; only the answer counts here
        shadowOf(picker).getNextStartedActivityForResult();
        // a dialog that is dismissed delivers no results
        picker.onRequestPermissionsResult(10005, new String[0], new int[0]);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals(null, shadowOf(picker).getNextStartedActivityForResult());
    }
}

package com.raltanor.headportrait.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;


import com.raltanor.headportrait.R;
import com.raltanor.headportrait.mc.SelectPicsEntryActivity;
import com.raltanor.headportrait.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PortfolioActivityTest {

    private static void savePhoto(File dir, String name) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Waits for the pager's loads (a thread each) and runs what they post. */
    private static void loadPage(PortfolioActivity activity) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = true;
            for (Object photo : (ArrayList) activity.photoPages.get(0)) {
                loaded &= ((Photo) photo).getBitmap() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Weishi asks the app for pictures through SelectPicsEntryActivity; the album opens as its
     * picker, two saved photos are picked into the slots, and done hands them back to Weishi.
     */
    @Test
    public void weishiPicksSavedPhotos() throws Exception {
        ActivityController<SelectPicsEntryActivity> entry = Robolectric.buildActivity(SelectPicsEntryActivity.class);
        shadowOf(entry.get()).setCallingActivity(new ComponentName("com.tencent.weishi", "com.tencent.weishi.Main"));
        entry.create();
        File album = new File(Util.savePath);
        savePhoto(album, "saved_1.jpg");
        savePhoto(album, "saved_2.jpg");
        Intent picker = shadowOf(entry.get()).getNextStartedActivityForResult().intent;
        assertEquals(PortfolioActivity.class.getName(), picker.getComponent().getClassName());

        PortfolioActivity activity = Robolectric.buildActivity(PortfolioActivity.class, picker).setup().get();
        loadPage(activity);
        activity.findViewById(R.id.viewImageEmoticon0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(R.id.viewImageEmoticon1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, activity.selectedPhotos.size());
        assertTrue(activity.hasFilledSlot());
        activity.findViewById(R.id.crtn_mode_toggle).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("com.tencent.weishi.action.PIC2VIDEO", result.getAction());
        ArrayList<Uri> uris = result.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
    }
}

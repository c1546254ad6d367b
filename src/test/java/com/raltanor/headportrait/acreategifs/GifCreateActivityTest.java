package com.raltanor.headportrait.acreategifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.emoticon.activity.ShareActivity3;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GifCreateActivityTest {

    /** The head list is the app's singleton: the head this test adds leaves with it. */
    /** The render thread is static and dies when the stand-in refuses its GL context: each test starts a live one. */
    @Before
    public void liveRenderThread() throws Exception {
        java.lang.reflect.Field instance = com.raltanor.renders.RenderThread.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (!com.raltanor.renders.RenderThread.isRunning()) {
            instance.set(null, null);
        }
    }

    @After
    public void removeTheHead() {
        HeadManager.getInstance().getHeadInfos().clear();
    }

    /** The camera picture with nothing placed on it: saving writes it as a picture and opens the share screen with it. */
    @Test
    public void aPictureWithNothingPlacedIsSavedAndShared() throws Exception {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "camerahead";
        HeadManager.getInstance().getHeadInfos().add(head);
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GifCreateActivity activity = Robolectric.buildActivity(GifCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GifCreateActivity.class).putExtra("pic", pic.getPath())).setup().get();
        activity.findViewById(2131427660).performClick();
        Intent share = null;
        for (int i = 0; i < 200 && share == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ShareActivity3.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("sharePath")).length() > 0);
    }
}

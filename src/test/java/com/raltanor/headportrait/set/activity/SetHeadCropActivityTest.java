package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.util.ImageUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.AppServer;

/** The new head from the album, as the profile opens it: the picked picture is cropped and goes up as the user's head. */
@RunWith(RobolectricTestRunner.class)
public class SetHeadCropActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
    }

    @Test
    public void aPickedPictureBecomesTheHead() throws Exception {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "portrait");

        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        ImageUtil.startCropActivity(profile, 2);
        SetHeadCropActivity crop = Robolectric.buildActivity(SetHeadCropActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        Bitmap face = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.set_head_select).performClick();
        TestWait.until(5000, crop::isFinishing);
        JSONObject user = server.store.first("users", u -> "portrait".equals(u.getString("userName")));
        assertTrue(user.getString("avatarUrl"), user.getString("avatarUrl").contains("upload/"));
    }
}

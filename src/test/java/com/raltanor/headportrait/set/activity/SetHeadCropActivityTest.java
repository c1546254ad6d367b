package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.acreategifs.ComicSaveHelper;
import com.raltanor.headportrait.changebody.constanst.PathConstanst;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.util.ImageUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "photographer");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SetHeadCropActivity.class).putExtra("selectImage", 1);
        ActivityController<SetHeadCropActivity> controller = Robolectric.buildActivity(SetHeadCropActivity.class, open).setup();
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(ComicSaveHelper.getFilePath(PathConstanst.CAMERA_TEMP_PATH, output.getLastPathSegment()));
        Bitmap face = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // a second or more later (photo names go by the second) the screen behind the camera is made again
        Thread.sleep(1100);
        controller.recreate();
        SetHeadCropActivity crop = controller.get();
        shadowOf(crop).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(crop.isFinishing());
    }
}

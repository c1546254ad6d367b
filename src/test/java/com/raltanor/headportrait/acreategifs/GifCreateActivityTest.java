package com.raltanor.headportrait.acreategifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.acreategifs.views.cartoons.CartoonChooseAdapter;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.emoticon.activity.ShareActivity3;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GifCreateActivityTest {

    /**
     * The render thread dies as it starts (the renderer stand-in refuses its GL context). On a device a post to a looper
     * whose thread died is queued and never runs; Robolectric throws "Looper thread has died" at the poster instead.
     */
    @Before
    public void postsToTheDeadRenderThreadAreQueued() {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
    }

    @After
    public void postsToDeadLoopersThrowAgain() {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(false);
    }

    /**
     * The camera picture with nothing placed on it: the head's icon is asked of the render thread, which the refused
     * renderer has ended, so the default head shows; saving writes the picture and opens the share screen with it.
     */
    @Test
    public void aPictureWithNothingPlacedIsSavedAndShared() throws Exception {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "camerahead";
        HeadManager.getInstance().addHead(head, true);
        RenderManager.CreateInstance("CACHE_SURFACE_ID", RuntimeEnvironment.getApplication(), MCRenderClientProvider.provider); // as a first render makes it
        RenderThread.CreateInstance();
        for (int i = 0; i < 200 && RenderThread.isRunning(); i++) {
            Thread.sleep(25);
        }
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GifCreateActivity activity = Robolectric.buildActivity(GifCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GifCreateActivity.class).putExtra("pic", pic.getPath())).setup().get();
        assertEquals(R.drawable.head_default, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.headImage)).getDrawable()).getCreatedFromResId());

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

    /** A photo placed without a resource code: the saved picture goes on to the share screen. */
    @Test
    public void aPhotoWithoutAResourceCodeOpensTheShareScreen() throws Exception {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "photohead";
        HeadManager.getInstance().addHead(head, true);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GifCreateActivity activity = Robolectric.buildActivity(GifCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GifCreateActivity.class).putExtra("pic", "src/main/assets/logo.jpg")
                        .putExtra("photopath", photo.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.drawControl.getGifViews().size());

        activity.shareGif(photo.getPath(), photo.getPath(), photo.getPath());
        assertEquals(GifCreateShareAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The cartoon picker's New chip lists the served cartoons, and once a woman's head is chosen, the cartoons made for a woman. */
    @Test
    public void newChipListsTheCartoonsThatFitTheChosenHead() throws Exception {
        AppServer.start(0);
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "womanhead";
        head.gender = 1; // F, the catalog's 2
        HeadManager.getInstance().addHead(head, true);
        GifCreateActivity activity = Robolectric.buildActivity(GifCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GifCreateActivity.class).putExtra("pic", "src/main/assets/logo.jpg")).setup().get();
        activity.findViewById(R.id.catioonbottomicon).performClick();
        RecyclerView chips = activity.findViewById(R.id.lv_keywords4cartoon);
        TestWait.until(5000, () -> chips.getChildCount() > 2);
        chips.getChildAt(2).findViewById(R.id.tv).performClick(); // New
        CartoonChooseAdapter cartoons = (CartoonChooseAdapter) ((RecyclerView) activity.findViewById(R.id.lv_cartoons)).getAdapter();
        TestWait.until(5000, () -> cartoons.list.size() == 22);
        ((ViewGroup) activity.findViewById(R.id.headCountChooseView_cartoon)).getChildAt(0).performClick();
        TestWait.until(5000, () -> cartoons.list.size() == 11 && cartoons.list.stream().allMatch(c -> c.getHeadGender().equals("2")));
    }
}

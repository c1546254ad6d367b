package com.raltanor.headportrait.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.headportrait.CameraActivityUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.community.widget.ScrollPostText;
import com.raltanor.headportrait.ecommerce.im.request.bean.CommonMessageBean;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class OlderHomeTest {

    /** On the older home with no head yet, the comic panel opens the camera for a comic. */
    @Test
    public void comicPanelWithoutAHeadOpensTheCamera() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        entry.menuViews.get(0).performClick();

        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("comic", started.getStringExtra(CameraActivityUtil.ENTRANCE_TYPE));
    }

    /**
     * The older home refreshes its message line on every count of unread notices, so refreshes come in a row
     * (here Activity and Messages twice, then Messages alone once Activity was read): the line shows the last one only.
     */
    @Test
    public void theMessageLineShowsItsLastRefreshOnly() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ScrollPostText line = entry.findViewById(R.id.scroll_post_text);
        List<CommonMessageBean> both = Arrays.asList(new CommonMessageBean(BigDecimal.ONE, 3), new CommonMessageBean(BigDecimal.ONE, 4));
        line.initData(both, null);
        line.initData(both, null);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the first refresh's pass lays out its two words
        line.initData(both.subList(1, 2), null);
        ShadowLooper.idleMainLooper();

        ViewGroup words = (ViewGroup) line.getChildAt(0);
        assertEquals(1, words.getChildCount());
        assertEquals(entry.getString(R.string.main_notification_privatemsg), ((TextView) words.getChildAt(0)).getText().toString());
    }

    /**
     * The user cancels the emoticon entry's loading dialog while its worker still loads the heads' resources: the
     * gender dialog does not open and nothing is entered.
     */
    @Test
    public void cancelledEmoticonEntryEntersNothing() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "own";
        head.savePicPath = picture.getPath();
        HeadManager.getInstance().addHead(head, true);
        final AtomicBoolean entered = new AtomicBoolean();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the head check runs on the entry's worker
        try {
            List<Thread> workers = new ArrayList<>();
            Set<Thread> earlier = Thread.getAllStackTraces().keySet();
            // the worker's resource load checks the heads under the list's lock: held here, it waits for the cancel
            synchronized (HeadManager.getInstance().getHeadInfos()) {
                EntryActivity.enterEmoticon(caller, false, true, new OnEnterFunctionListener() {
                    @Override
                    public void beforeEnter() {
                        entered.set(true);
                    }
                });
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getClass().getEnclosingClass() == EntryActivity.class && !earlier.contains(thread)) workers.add(thread);
                }
                ShadowDialog.getLatestDialog().cancel();
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, workers.size());
            workers.get(0).join();
            ShadowLooper.idleMainLooper();
            assertFalse(entered.get());
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
            EntryActivity.loadingCancelled = false;
        }
    }
}

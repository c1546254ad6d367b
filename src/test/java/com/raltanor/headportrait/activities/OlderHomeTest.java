package com.raltanor.headportrait.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.headportrait.CameraActivityUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.widget.ScrollPostText;
import com.raltanor.headportrait.ecommerce.im.request.bean.CommonMessageBean;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
}

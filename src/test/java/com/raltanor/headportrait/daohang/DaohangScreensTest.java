package com.raltanor.headportrait.daohang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.utils.pay.InnerPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaohangScreensTest {

    /** The older guide pages: one dot a page, the enter button only on the last, which opens the older home (EntryActivity). */
    @Test
    public void guidesLastPageEntersTheOlderHome() {
        DaohangActivity guide = Robolectric.buildActivity(DaohangActivity.class).setup().get();
        ViewGroup pages = guide.findViewById(R.id.custom_viewpager);
        assertEquals(pages.getChildCount(), ((ViewGroup) guide.findViewById(R.id.indicatorLayout)).getChildCount());
        assertEquals(View.INVISIBLE, pages.getChildAt(0).findViewById(R.id.enterMainBtn).getVisibility());
        pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.enterMainBtn).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** Back held down on the older guide pages (repeated key-downs) opens the older home once. */
    @Test
    public void heldBackEntersTheOlderHomeOnce() {
        DaohangActivity guide = Robolectric.buildActivity(DaohangActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, back.getEventTime() + 50, 1));
        assertEquals(EntryActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    /** The guide screens on the older base screen check the app's signature as they open; this build's fails, so they close. */
    @Test
    public void olderBaseScreensCloseOnTheFailedSignatureCheck() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(DaohangActivityStatic.class, CamVideoGuideActivity.class,
                WelcomeActivity.class, InnerPaymentActivity.class)) {
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }
}

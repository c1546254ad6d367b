package com.raltanor.headportrait.ecommerce.operators;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.ecommerce.im.service.IMSocketService;
import com.raltanor.headportrait.emoticon.activity.message.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogOutManagerTest {

    /** A session the server calls expired signs the user out: the IM socket service stops and the unread badges empty. */
    @Test
    public void anExpiredSessionStopsTheImServiceAndEmptiesTheBadges() {
        Activity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        String[] badge = {"3"};
        MessageManager.GetInstance().addQueryCallback(LogOutManagerTest.class, (text, count) -> badge[0] = text);

        LogOutManager.getInstance().logOut(screen);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(IMSocketService.class.getName(), shadowOf(screen).getNextStoppedService().getAction());
        assertEquals("", badge[0]);
    }
}

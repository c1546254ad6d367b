package com.raltanor.headportrait.comicinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.geturls.AllJsonURLParser;
import com.raltanor.headportrait.set.operators.SetUIManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WishActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
    }

    /**
     * A comic that can't be made with one's face opens the wish list; the counter counts a Chinese
     * character as two, and the wish reaches the server for that comic.
     */
    @Test
    public void wishReachesTheServer() throws Exception {
        // the older services' addresses, which the app loads at its start
        AllJsonURLParser.xmlParser(null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SetUIManager.getinstance().entryWishActivity(from, "comic_42");
        Intent intent = shadowOf(from).getNextStartedActivity();
        WishActivity activity = Robolectric.buildActivity(WishActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.wish_feedback_content)).setText("more cats\u732b");
        assertEquals("(189/200)", ((TextView) activity.findViewById(R.id.wish_feedback_content_count)).getText().toString());
        activity.findViewById(R.id.wish_feedback_send).performClick();
        List<JSONObject> wishes = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            wishes = server.store.where("wishes", w -> "comic_42".equals(w.getString("CartoonCode")));
            if (!wishes.isEmpty()) {
                break;
            }
            Thread.sleep(20);
        }
        assertEquals(1, wishes.size());
        assertEquals("more cats\u732b", wishes.get(0).getString("Description"));
    }
}

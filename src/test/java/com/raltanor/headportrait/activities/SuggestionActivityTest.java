package com.raltanor.headportrait.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.AppServer;

/** The older suggestion screen, as the older sign-in screen opens it (type "LoginActivty"). */
@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
    }

    @Test
    public void suggestionReachesTheServerAndTheScreenCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuggestionActivity.class).putExtra("type", "LoginActivty");
        SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class, intent).setup().get();
        EditText content = screen.findViewById(R.id.content);
        assertEquals(screen.getString(R.string.act_suggestion_hint), content.getHint().toString());

        screen.findViewById(R.id.backButton).performClick();
        assertEquals(screen.getString(R.string.suggestion_empty), ShadowToast.getTextOfLatestToast());

        content.setText("more hats");
        ((EditText) screen.findViewById(R.id.contactInput)).setText("me@mail.example");
        screen.findViewById(R.id.backButton).performClick();
        TestWait.until(8000, () -> screen.getString(R.string.suggestion_sent).equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> sent = server.store.where("feedback", f -> f.getString("content").endsWith("] more hats"));
        assertEquals(1, sent.size());
        assertEquals("me@mail.example", sent.get(0).getString("email"));
        assertEquals(screen.getString(R.string.suggestion_sent), ShadowToast.getTextOfLatestToast());
    }
}

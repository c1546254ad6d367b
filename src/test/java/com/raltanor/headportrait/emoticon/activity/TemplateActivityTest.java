package com.raltanor.headportrait.emoticon.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.ContentFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** The template pager pages through the served posts: its first page shows the post's author. */
    @Test
    public void pagesShowTheServedPostsAuthors() throws Exception {
        Set<String> authors = new HashSet<>();
        for (Object user : AppServer.start(0).store.table("users").toArray()) authors.add(((JSONObject) user).getString("nickName"));
        TemplateActivity screen = Robolectric.buildActivity(TemplateActivity.class).setup().visible().get();
        boolean shown = false;
        for (int i = 0; i < 200 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContentFragment && f.getView() != null) {
                    shown |= authors.contains(((TextView) f.getView().findViewById(R.id.tv_name)).getText().toString());
                }
            }
        }
        assertTrue(shown);
    }
}

package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The likers of a post, as the post's comment page opens the list (its POST_UID, USER_UID and
 * USER_TYPE): the users who liked it on the server replacement, by name.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPraiseListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Test
    public void listsThePostsLikers() throws Exception {
        AppServer server = AppServer.start(0);
        JSONObject liker = server.store.insert("users", new JSONObject().fluentPut("userName", "lena@example.org").fluentPut("nickName", "Lena"));
        int postId = 880000 + liker.getIntValue("id");
        server.store.insert("praises", new JSONObject().fluentPut("postId", postId).fluentPut("userId", liker.getIntValue("id")));
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        Bundle extras = new Bundle();
        extras.putString("POST_UID", "" + postId);
        extras.putString("USER_UID", "1");
        extras.putString("USER_TYPE", "1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityPraiseListActivity.class).putExtras(extras);
        CommunityPraiseListActivity list = Robolectric.buildActivity(CommunityPraiseListActivity.class, open).setup().get();

        ListView view = list.findViewById(R.id.topic_paise_list_listview);
        ListAdapter likers = view.getAdapter();
        for (int i = 0; i < 200 && likers.getCount() <= view.getHeaderViewsCount() + view.getFooterViewsCount(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list is filled 100 ms after the answer
        }
        assertEquals(1, likers.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount());
        TextView name = likers.getView(view.getHeaderViewsCount(), null, new FrameLayout(list)).findViewById(R.id.paise_list_usename);
        assertEquals("Lena", name.getText().toString());
    }
}

package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.function.IntSupplier;
import java.util.stream.IntStream;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.community.adapter.FollowsAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.SetUIManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * Another user's follows, as a profile opens them (SetUIManager.entryFollowsActivity with the
 * user's id): the title counts the people that user follows on the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Test
    public void titleCountsTheUsersFollows() throws Exception {
        AppServer server = AppServer.start(0);
        int kai = server.store.insert("users", new JSONObject().fluentPut("userName", "kai@example.org").fluentPut("nickName", "Kai")).getIntValue("id");
        for (String name : new String[]{"Mia", "Noor"}) {
            int followed = server.store.insert("users", new JSONObject().fluentPut("userName", name + "@example.org").fluentPut("nickName", name)).getIntValue("id");
            server.store.insert("follows", new JSONObject().fluentPut("userId", kai).fluentPut("targetUserId", followed));
        }
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        SetUIManager.getinstance().entryFollowsActivity(profile, kai);
        Intent open = shadowOf(profile).getNextStartedActivity();
        FollowsActivity follows = Robolectric.buildActivity(FollowsActivity.class, open).setup().get();

        String expected = String.format(follows.getString(R.string.social_profile_following) + " (%s)", 2);
        TextView title = follows.findViewById(R.id.t_follows_title);
        TestWait.until(5000, () -> expected.equals(title.getText().toString()));
        assertEquals(expected, title.getText().toString());
    }

    /** Loading more past the end of the follows (a tap on the list's footer, as the list loads more) adds no row. */
    @Test
    public void loadingMorePastTheEndAddsNoRow() throws Exception {
        AppServer server = AppServer.start(0);
        int lea = server.store.insert("users", new JSONObject().fluentPut("userName", "lea@example.org").fluentPut("nickName", "Lea")).getIntValue("id");
        int mia = server.store.insert("users", new JSONObject().fluentPut("userName", "mia7@example.org").fluentPut("nickName", "Mia")).getIntValue("id");
        server.store.insert("follows", new JSONObject().fluentPut("userId", lea).fluentPut("targetUserId", mia));
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        SetUIManager.getinstance().entryFollowsActivity(profile, lea);
        FollowsActivity follows = Robolectric.buildActivity(FollowsActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        XListViewWithImage list = follows.findViewById(R.id.t_follows_listView);
        IntSupplier rows = () -> (int) IntStream.range(0, list.getAdapter().getCount()).filter(i -> list.getAdapter().getItemViewType(i) == FollowsAdapter.ITEM_NORMAL).count();
        TestWait.until(5000, () -> rows.getAsInt() == 1);
        list.getFootView().performClick();
        TestWait.reached(2000, () -> rows.getAsInt() > 1);
        assertEquals(1, rows.getAsInt());
    }
}

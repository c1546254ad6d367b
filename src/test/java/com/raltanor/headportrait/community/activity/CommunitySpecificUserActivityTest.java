package com.raltanor.headportrait.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.community.adapter.CommunitySpecificUserAdapter;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A user's space: the like button of a post's row sends the like to the server and the row's count
 * goes up; a post the viewer liked shows liked when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunitySpecificUserActivityTest {

    @Test
    public void theLikeButtonLikesThePost() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "liker9");
        JSONObject post = postByANewAuthor(server, "poster9");

        CommunitySpecificUserActivity page = openSpace("" + post.getIntValue("userId"));
        CommunitySpecificUserAdapter posts = postsOf(page);
        TestWait.until(5000, () -> posts.userDataList.size() == 1);
        posts.getView(0, null, new FrameLayout(page)).findViewById(R.id.specific_use_fire).performClick();

        int me = UserInfoManager.instance().getUserIntId();
        TestWait.until(5000, () -> server.store.count("praises", x -> x.getIntValue("postId") == post.getIntValue("id") && x.getIntValue("userId") == me) == 1);
        TestWait.until(5000, () -> "1".equals(((TextView) posts.getView(0, null, new FrameLayout(page)).findViewById(R.id.topic_content_fire_count)).getText().toString()));
    }

    @Test
    public void aPostTheViewerLikedShowsLiked() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "liker8");
        JSONObject post = postByANewAuthor(server, "poster8");
        server.store.insert("praises", new JSONObject().fluentPut("postId", post.getIntValue("id")).fluentPut("userId", UserInfoManager.instance().getUserIntId()));

        CommunitySpecificUserActivity page = openSpace("" + post.getIntValue("userId"));
        CommunitySpecificUserAdapter posts = postsOf(page);
        TestWait.until(5000, () -> posts.userDataList.size() == 1);
        assertTrue(posts.userDataList.get(0).getPraisedState());
    }

    /** The own space of a user with no posts says so, with no blank button under it. */
    @Test
    public void anEmptySpaceSaysItHasNoPosts() throws Exception {
        AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "newcomer7");

        CommunitySpecificUserActivity page = openSpace(UserInfoManager.instance().getUserStringId());
        CommunitySpecificUserAdapter posts = postsOf(page);
        TestWait.until(5000, () -> posts.getCount() == 1);
        View row = posts.getView(0, null, new FrameLayout(page));
        assertEquals(page.getString(R.string.community_no_posts), ((TextView) row.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.GONE, ((View) row.findViewById(R.id.mine_state_btn).getParent()).getVisibility());
    }

    /** Find friends and a friends list open a space by the user's id with an empty USER_UID: the page shows that user and posts. */
    @Test
    public void aSpaceOpenedByIdAloneShowsThatUser() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "finder7");
        JSONObject post = postByANewAuthor(server, "found7");

        android.app.Activity finder = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.raltanor.headportrait.set.operators.SetUIManager.getinstance().entryCommunitySpecificUserActivity(finder, "", post.getIntValue("userId"));
        Intent open = org.robolectric.Shadows.shadowOf(finder).getNextStartedActivity();
        CommunitySpecificUserActivity page = Robolectric.buildActivity(CommunitySpecificUserActivity.class, open).setup().get();
        CommunitySpecificUserAdapter posts = postsOf(page);
        TestWait.until(5000, () -> posts.userDataList.size() == 1);
        assertEquals("Poster", ((TextView) page.findViewById(R.id.specific_user_name)).getText().toString());
    }

    /** A new author's post in topic T1. */
    private static JSONObject postByANewAuthor(AppServer server, String name) {
        int author = server.store.insert("users", new JSONObject().fluentPut("userName", name + "@example.org").fluentPut("nickName", "Poster")).getIntValue("id");
        return server.store.insert("posts", new JSONObject().fluentPut("userId", author).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")
                .fluentPut("content", "my avatar"));
    }

    private static CommunitySpecificUserActivity openSpace(String userUid) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunitySpecificUserActivity.class).putExtra("USER_UID", userUid);
        return Robolectric.buildActivity(CommunitySpecificUserActivity.class, open).setup().get();
    }

    private static CommunitySpecificUserAdapter postsOf(CommunitySpecificUserActivity page) {
        return (CommunitySpecificUserAdapter) ((HeaderViewListAdapter) ((ListView) page.findViewById(R.id.specific_user_listview)).getAdapter()).getWrappedAdapter();
    }
}

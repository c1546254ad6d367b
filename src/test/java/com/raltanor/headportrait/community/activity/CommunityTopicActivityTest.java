package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestToasts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.community.adapter.CommunityTopicAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.fragment.CommunityTimeLineFragment;
import com.raltanor.headportrait.community.fragment.CommunityTopicFragment;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.BaseRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The community as the older home's notification jump opens it (NotificationJump.EnterTopic): the
 * activities and statuses tabs over their two pages. The signature check of the older screens has
 * already closed it (no release certificate); what it shows is read behind that.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTopicActivityTest {

    @Test
    public void opensOnTheActivitiesAndStatusesTabs() {
        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class).setup().get();
        TabLayout tabs = topics.findViewById(R.id.community_topic_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(topics.getString(R.string.momieworld_activities), tabs.getTabAt(0).getText().toString());
        assertEquals(topics.getString(R.string.momieworld_statuses), tabs.getTabAt(1).getText().toString());
        assertEquals(2, ((ViewPager) topics.findViewById(R.id.community_fragment_container)).getAdapter().getCount());
    }

    /** The statuses tab, signed in: the posts of the users one follows, by name and text. */
    @Test
    public void theStatusesTabShowsThePostsOfFollowedUsers() throws Exception {
        AppServer server = AppServer.start(0);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "watcher7");
        int noor = server.store.insert("users", new JSONObject().fluentPut("userName", "noor7@example.org").fluentPut("nickName", "Noor")).getIntValue("id");
        server.store.insert("posts", new JSONObject().fluentPut("userId", noor).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1").fluentPut("content", "hello from noor"));
        server.store.insert("follows", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId()).fluentPut("targetUserId", noor));
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class).setup().get();
        ListView feeds = list(topics, CommunityTimeLineFragment.class);
        TestWait.until(5000, () -> feeds.getAdapter().getCount() > feeds.getHeaderViewsCount() + feeds.getFooterViewsCount());
        View row = feeds.getAdapter().getView(feeds.getHeaderViewsCount(), null, new FrameLayout(topics));
        assertEquals("Noor", ((TextView) row.findViewById(R.id.timeline_activity_user_nickname)).getText().toString());
        assertEquals("hello from noor", ((TextView) row.findViewById(R.id.timeline_activity_content)).getText().toString());
    }

    /** The statuses tab also shows what followed users did besides posting: a praise, a comment (a tap opens the post), a follow. */
    @Test
    public void theStatusesTabShowsTheFollowsCommentsAndPraisesOfFollowedUsers() throws Exception {
        AppServer server = AppServer.start(0);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "watcher8");
        int noor = server.store.insert("users", new JSONObject().fluentPut("userName", "noor8@example.org").fluentPut("nickName", "Noor")).getIntValue("id");
        server.store.insert("follows", new JSONObject().fluentPut("userId", noor).fluentPut("targetUserId", 1));
        server.store.insert("postComments", new JSONObject().fluentPut("postId", 501).fluentPut("userId", noor).fluentPut("content", "lovely lines").fluentPut("floor", 2));
        server.store.insert("praises", new JSONObject().fluentPut("postId", 504).fluentPut("userId", noor));
        server.store.insert("follows", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId()).fluentPut("targetUserId", noor));
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class).setup().get();
        ListView feeds = list(topics, CommunityTimeLineFragment.class);
        TestWait.until(5000, () -> feeds.getAdapter().getCount() >= feeds.getHeaderViewsCount() + feeds.getFooterViewsCount() + 3);
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            feeds.getAdapter().getItemViewType(feeds.getHeaderViewsCount() + i); // as the list asks before it makes a row
            rows[i] = feeds.getAdapter().getView(feeds.getHeaderViewsCount() + i, null, new FrameLayout(topics));
        }
        assertEquals("Noor", ((TextView) rows[0].findViewById(R.id.timeline_rate_user_nickname)).getText().toString());
        assertEquals("Ann", ((TextView) rows[0].findViewById(R.id.timeline_rate_other_nickname)).getText().toString());
        assertEquals("lovely lines", ((TextView) rows[1].findViewById(R.id.timeline_comment_post_content)).getText().toString());
        assertEquals("Ann", ((TextView) rows[1].findViewById(R.id.timeline_comment_other_nickname)).getText().toString());
        assertEquals("Ann", ((TextView) rows[2].findViewById(R.id.timeline_followed_other_nickname)).getText().toString());
        int comment = feeds.getHeaderViewsCount() + 1;
        feeds.performItemClick(rows[1], comment, comment);
        android.content.Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(CommunityTopicCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("501", open.getStringExtra("POST_UID"));
    }

    /** In a comment status, the commenter's nickname opens the commenter's page, not the post owner's. */
    @Test
    public void aCommentStatusOpensTheCommenterFromTheirNickname() throws Exception {
        AppServer server = AppServer.start(0);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "watcher9");
        int noor = server.store.insert("users", new JSONObject().fluentPut("userName", "noor9@example.org").fluentPut("nickName", "Noor")).getIntValue("id");
        server.store.insert("postComments", new JSONObject().fluentPut("postId", 501).fluentPut("userId", noor).fluentPut("content", "lovely lines").fluentPut("floor", 2));
        server.store.insert("follows", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId()).fluentPut("targetUserId", noor));
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class).setup().get();
        ListView feeds = list(topics, CommunityTimeLineFragment.class);
        TestWait.until(5000, () -> feeds.getAdapter().getCount() > feeds.getHeaderViewsCount() + feeds.getFooterViewsCount());
        feeds.getAdapter().getItemViewType(feeds.getHeaderViewsCount()); // as the list asks before it makes a row
        View row = feeds.getAdapter().getView(feeds.getHeaderViewsCount(), null, new FrameLayout(topics));
        row.findViewById(R.id.timeline_comment_user_nickname).performClick();
        android.content.Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(CommunitySpecificUserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(noor, open.getIntExtra("USER_ID", 0));
    }

    /** Loading more past the end of the statuses feed (a tap on the list's footer, as the list loads more) adds no row. */
    @Test
    public void theStatusesTabAddsNoRowsWhenLoadingPastTheEnd() throws Exception {
        AppServer server = AppServer.start(0);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "watcher9");
        int noor = server.store.insert("users", new JSONObject().fluentPut("userName", "noor9@example.org").fluentPut("nickName", "Noor")).getIntValue("id");
        server.store.insert("posts", new JSONObject().fluentPut("userId", noor).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1").fluentPut("content", "only post"));
        server.store.insert("follows", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId()).fluentPut("targetUserId", noor));
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class).setup().get();
        XListViewWithImage feeds = (XListViewWithImage) list(topics, CommunityTimeLineFragment.class);
        TestWait.until(5000, () -> feeds.getAdapter().getCount() > feeds.getHeaderViewsCount() + feeds.getFooterViewsCount());
        int shown = feeds.getAdapter().getCount();
        for (int i = 0; i < 2; i++) {
            feeds.getFootView().performClick();
            TestWait.until(5000, () -> feeds.getFootView().getState() == 0);
        }
        assertEquals(shown, feeds.getAdapter().getCount());
    }

    /**
     * A followed user's GIF post carries the GIF mark over its picture in the statuses feed, in the user's space (the row's
     * avatar opens it) and in topic T1's list (the activities tab opens it); the still picture's post carries none.
     */
    @Test
    public void aGifPostsPictureShowsTheGifMarkInTheFeedTheSpaceAndTheTopic() throws Exception {
        AppServer server = AppServer.start(0);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "watcher10");
        int noor = server.store.insert("users", new JSONObject().fluentPut("userName", "noor10@example.org").fluentPut("nickName", "Noor")).getIntValue("id");
        for (String[] post : new String[][]{{"moving cat", "res/C0127.gif"}, {"still cat", "res/C0127.png"}}) {
            server.store.insert("posts", new JSONObject().fluentPut("userId", noor).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")
                    .fluentPut("content", post[0]).fluentPut("images", new com.alibaba.fastjson.JSONArray().fluentAdd(post[1])));
        }
        server.store.insert("follows", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId()).fluentPut("targetUserId", noor));
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class).setup().get();
        ListView feeds = list(topics, CommunityTimeLineFragment.class);
        TestWait.until(5000, () -> feeds.getAdapter().getCount() >= feeds.getHeaderViewsCount() + feeds.getFooterViewsCount() + 2);
        View moving = row(feeds, R.id.timeline_activity_content, "moving cat");
        assertMark(moving, R.id.timeline_activity_image_flag, R.id.timeline_activity_cover, true);
        assertMark(row(feeds, R.id.timeline_activity_content, "still cat"), R.id.timeline_activity_image_flag, R.id.timeline_activity_cover, false);

        moving.findViewById(R.id.timeline_activity_user_icon).performClick();
        CommunitySpecificUserActivity space = Robolectric.buildActivity(CommunitySpecificUserActivity.class, shadowOf(topics).getNextStartedActivity()).setup().get();
        ListView posts = space.findViewById(R.id.specific_user_listview);
        TestWait.until(5000, () -> posts.getAdapter().getCount() >= posts.getHeaderViewsCount() + posts.getFooterViewsCount() + 2);
        assertMark(row(posts, R.id.specific_user_content, "moving cat"), R.id.gif_icon, R.id.item_controller_cachedimageview, true);
        assertMark(row(posts, R.id.specific_user_content, "still cat"), R.id.gif_icon, R.id.item_controller_cachedimageview, false);

        CommunityTopicsContentActivity topic = Robolectric.buildActivity(CommunityTopicsContentActivity.class, tap(topics, "T1")).setup().get();
        com.raltanor.headportrait.community.fragment.CommunityTopicContentNewFragment newest =
                CommunityTopicsContentActivityTest.fragment(topic, com.raltanor.headportrait.community.fragment.CommunityTopicContentNewFragment.class);
        java.util.List<?> listed = newest.mTopicContentAdapter.mAlPostList;
        ListView t1 = newest.mListview;
        TestWait.until(5000, () -> listed.size() >= 2);
        assertMark(row(t1, R.id.topiccontent_content_text, "moving cat"), R.id.gif_icon, R.id.item_controller_cachedimageview, true);
        assertMark(row(t1, R.id.topiccontent_content_text, "still cat"), R.id.gif_icon, R.id.item_controller_cachedimageview, false);
    }

    /** The row of the list whose text view textId shows the text, made as the list makes it and laid out at a phone's width. */
    private static View row(ListView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getItemViewType(i); // as the list asks before it makes a row
            View row = list.getAdapter().getView(i, null, new FrameLayout(list.getContext()));
            TextView words = row == null ? null : row.findViewById(textId);
            if (words != null && words.getText().toString().contains(text)) {
                row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A GIF's mark shows in the row, with a picture and room to draw it, over the cell's picture; a still picture's does not. */
    private static void assertMark(View row, int markId, int pictureId, boolean gif) {
        ImageView mark = row.findViewById(markId);
        if (!gif) {
            assertNotEquals(View.VISIBLE, mark.getVisibility());
            return;
        }
        for (View v = mark; v != row; v = (View) v.getParent()) {
            assertEquals(v.toString(), View.VISIBLE, v.getVisibility());
        }
        assertNotNull(mark.getDrawable());
        assertTrue(mark.getWidth() + "x" + mark.getHeight(), mark.getWidth() > 0 && mark.getHeight() > 0);
        View picture = row.findViewById(pictureId); // beside the mark in one parent
        assertTrue(mark.getTop() >= picture.getTop() && mark.getBottom() <= picture.getBottom() && mark.getLeft() >= picture.getLeft() && mark.getRight() <= picture.getRight());
    }

    /** The activities tab lists the running topics first; a tap opens the topic's posts. */
    @Test
    public void theActivitiesTabOpensARunningTopic() throws Exception {
        AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class).setup().get();
        ListView list = list(topics, CommunityTopicFragment.class);
        TestWait.until(5000, () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int first = list.getHeaderViewsCount();
        list.getAdapter().getItemViewType(first); // as the list asks before it makes a row: the adapter's getView reads the kind it set
        list.performItemClick(list.getAdapter().getView(first, null, new FrameLayout(topics)), first, first);
        android.content.Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(CommunityTopicsContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("T1", open.getStringExtra("TOPIC_UID")); // the catalog's running topic of the highest sequence
    }

    /**
     * Signed in, the running topics of the other kinds: the H5 topic opens its served page (the same address on each tap), the product topic the
     * appraisal page with its ActiveUID, and the new-dressing topic, with no head of one's own, the camera online and
     * "No network connection" offline.
     */
    @Test
    public void theActivitiesTabOpensTheWebProductAndNewDressingTopics() throws Exception {
        AppServer.start(0);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "topics94");
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class).setup().get();
        android.content.Intent web = tap(topics, "T4");
        assertEquals(CommunityTopicContentWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("HTTP_URL_INTENT"), web.getStringExtra("HTTP_URL_INTENT").startsWith(BaseRequestUtil.serverUrl("https://cdn.example/res/T4.html")));
        assertEquals(web.getStringExtra("HTTP_URL_INTENT"), tap(topics, "T4").getStringExtra("HTTP_URL_INTENT")); // a second tap opens the same address
        assertEquals(web.getStringExtra("HTTP_URL_INTENT"), tap(topics, "T4").getStringExtra("HTTP_URL_INTENT")); // and a third
        android.content.Intent product = tap(topics, "appraisal");
        assertEquals(CommunityTopicContentWebActivity.class.getName(), product.getComponent().getClassName());
        String appraisal = product.getStringExtra("HTTP_URL_INTENT");
        assertTrue(appraisal, appraisal.startsWith(SharedPreferencesManager.getInstance().getString2("community_appraisal_url")) && appraisal.contains("&ActiveUID=appraisal"));
        assertEquals(CameraActivity.class.getName(), tap(topics, "T5").getComponent().getClassName());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(tap(topics, "T5"));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestToasts.said(R.id.community_notification_message).contains(topics.getString(R.string.no_network_connection)));
    }

    /** Taps the activities tab's row of the running topic uid, once the list is fetched; what that started, or null. */
    private static android.content.Intent tap(CommunityTopicActivity topics, String uid) throws Exception {
        ListView rows = list(topics, CommunityTopicFragment.class);
        TestWait.until(5000, () -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            rows.getAdapter().getItemViewType(i); // as the list asks before it makes a row: the adapter's getView reads the kind it set
            View row = rows.getAdapter().getView(i, null, new FrameLayout(topics));
            if (row.getTag() instanceof CommunityTopicAdapter.ViewHolder1 && uid.equals(((CommunityTopicAdapter.ViewHolder1) row.getTag()).mTopicList.TopicUID)) {
                rows.performItemClick(row, i, i);
                return shadowOf(topics).getNextStartedActivity();
            }
        }
        throw new AssertionError("no running topic " + uid + " in the list");
    }

    /** The list of the tab that the fragment of the class shows. */
    private static ListView list(CommunityTopicActivity topics, Class<? extends Fragment> page) {
        for (Fragment f : topics.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.topic_listview);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** A notification that names a topic (NotificationJump.EnterDirectly) opens that topic's posts once the topic is fetched. */
    @Test
    public void aNotificationOpensTheTopicItNames() throws Exception {
        AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        com.raltanor.headportrait.community.util.NotificationToCommunityContentHelper.ParamsItem =
                new com.raltanor.headportrait.community.util.NotificationToCommunityContentHelper.FullParamsItem("A2,T2", false);
        android.content.Intent notified = new android.content.Intent(RuntimeEnvironment.getApplication(), CommunityTopicActivity.class)
                .putExtra("TARGET_NOTIFICATION_PARAM", "EnterDirectly");
        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class, notified).setup().get();
        TestWait.until(5000, () -> shadowOf(topics).peekNextStartedActivity() != null);
        android.content.Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(CommunityTopicsContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("T2", open.getStringExtra("TOPIC_UID"));
    }
}

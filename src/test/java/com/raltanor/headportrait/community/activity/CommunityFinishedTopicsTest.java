package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.community.adapter.CommunityTopicFinishContentAdapter;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The finished topics: their list, which the topic list's "finished" footer opens, hands a topic to
 * its page with the extras the list puts, and that page lists the topic's posts; a topic with a
 * web page opens the web screen on its address. These older screens close on the signature check
 * (no release certificate); what they show is read behind that.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFinishedTopicsTest {

    @Test
    public void theListOpensTheClosedTopicWhosePageListsItsPosts() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        int ola = server.store.insert("users", new JSONObject().fluentPut("userName", "ola7@example.org").fluentPut("nickName", "Ola")).getIntValue("id");
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", ola).fluentPut("topicUid", "T3").fluentPut("activeUid", "A3")
                .fluentPut("content", "spring card")).getIntValue("id");

        // the topic list's "finished" footer, the last row once the running topics are in
        CommunityTopicActivity community = Robolectric.buildActivity(CommunityTopicActivity.class).setup().get();
        ListView running = null;
        for (androidx.fragment.app.Fragment f : community.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.raltanor.headportrait.community.fragment.CommunityTopicFragment) {
                running = f.getView().findViewById(R.id.topic_listview);
            }
        }
        ListView list = running;
        TestWait.until(5000, () -> list.getFooterViewsCount() == 2);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Intent finishedOpen = shadowOf(community).getNextStartedActivity();
        assertEquals(CommunityTopicFinishActivity.class.getName(), finishedOpen.getComponent().getClassName());

        CommunityTopicFinishActivity finished = Robolectric.buildActivity(CommunityTopicFinishActivity.class, finishedOpen).setup().get();
        ListView topics = finished.findViewById(R.id.topic_listview);
        TestWait.until(5000, () -> topics.getAdapter().getCount() > topics.getHeaderViewsCount() + topics.getFooterViewsCount());
        topics.getAdapter().getView(topics.getHeaderViewsCount(), null, new FrameLayout(finished)).findViewById(R.id.relative_left).performClick();
        Intent open = shadowOf(finished).getNextStartedActivity();
        assertEquals(CommunityTopicsFinishContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("T3", open.getStringExtra("TOPIC_UID"));

        CommunityTopicsFinishContentActivity page = Robolectric.buildActivity(CommunityTopicsFinishContentActivity.class, open).setup().get();
        ListView posts = page.findViewById(R.id.topic_content_listview);
        CommunityTopicFinishContentAdapter shown = (CommunityTopicFinishContentAdapter) ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter();
        TestWait.until(5000, () -> {
            boolean listed = false;
            for (PostList p : shown.mAlPostList) {
                listed |= ("" + post).equals(p.getPostUID());
            }
            return listed;
        });
    }

    /** Each finished topic in the list shows its picture (the topic's ClosedImagePath) above its post count. */
    @Test
    public void theFinishedListShowsEachTopicsPicture() throws Exception {
        AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        CommunityTopicFinishActivity finished = Robolectric.buildActivity(CommunityTopicFinishActivity.class).setup().get();
        ListView topics = finished.findViewById(R.id.topic_listview);
        TestWait.until(5000, () -> topics.getAdapter().getCount() > topics.getHeaderViewsCount() + topics.getFooterViewsCount());
        ImageView picture = topics.getAdapter().getView(topics.getHeaderViewsCount(), null, new FrameLayout(finished)).findViewById(R.id.topic_item_icon);
        TestWait.until(5000, () -> picture.getDrawable() != null);
    }

    /** A finished topic's page opens with its banner folded; Show details unfolds it. */
    @Test
    public void showDetailsUnfoldsTheBanner() throws Exception {
        AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicsFinishContentActivity.class)
                .putExtra("TOPIC_UID", "T3").putExtra("ACTIVE_UID", "A3").putExtra("PARAM_BANNER_IMGPATH", "res/T3.png")
                .putExtra("TAGICO_FIRE_COUNT", "10").putExtra("TAGICO_HOT_COUNT", "10");
        CommunityTopicsFinishContentActivity page = Robolectric.buildActivity(CommunityTopicsFinishContentActivity.class, open).setup().visible().get();
        ListView posts = page.findViewById(R.id.topic_content_listview);
        TestWait.until(5000, () -> posts.findViewById(R.id.community_topic_listview_headview_layout) != null
                && posts.findViewById(R.id.community_topic_listview_headview_layout).getTag() != null); // the banner's picture has loaded
        View banner = posts.findViewById(R.id.community_topic_listview_headview_layout);
        assertEquals(0, banner.getHeight());
        posts.findViewById(R.id.layout).performClick();
        TestWait.until(5000, () -> banner.getHeight() > 0);
    }

    /** A finished topic without a banner lists its posts two to a row, with no header row. */
    @Test
    public void aPageWithoutBannerShowsEveryRow() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        int ola = server.store.insert("users", new JSONObject().fluentPut("userName", "ola8@example.org").fluentPut("nickName", "Ola")).getIntValue("id");
        server.store.insert("posts", new JSONObject().fluentPut("userId", ola).fluentPut("topicUid", "T3").fluentPut("activeUid", "A3").fluentPut("content", "card"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicsFinishContentActivity.class)
                .putExtra("TOPIC_UID", "T3").putExtra("ACTIVE_UID", "A3").putExtra("TAGICO_FIRE_COUNT", "10").putExtra("TAGICO_HOT_COUNT", "10");
        CommunityTopicsFinishContentActivity page = Robolectric.buildActivity(CommunityTopicsFinishContentActivity.class, open).setup().get();
        ListView posts = page.findViewById(R.id.topic_content_listview);
        CommunityTopicFinishContentAdapter shown = (CommunityTopicFinishContentAdapter) ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter();
        TestWait.until(5000, () -> !shown.mAlPostList.isEmpty());
        assertEquals((shown.mAlPostList.size() + 1) / 2, shown.getCount());
        for (int row = 0; row < shown.getCount(); row++) {
            shown.getItemViewType(row);
            shown.getView(row, null, new FrameLayout(page));
        }
    }

    @Test
    public void aTopicsWebPageOpensOnItsAddress() {
        // as the finished list opens a topic of type H5 (its ActWebURL, which may lack the scheme)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicContentWebActivity.class)
                .putExtra(CommunityTopicContentWebActivity.HTTP_URL_INTENT, "127.0.0.1/topics/T3.html");
        CommunityTopicContentWebActivity web = Robolectric.buildActivity(CommunityTopicContentWebActivity.class, open).setup().get();
        assertEquals("http://127.0.0.1/topics/T3.html", shadowOf((WebView) web.findViewById(R.id.weblayout)).getLastLoadedUrl());
    }

    /** A link on a topic's web page to another site opens outside the app; the page stays. */
    @Test
    public void aTopicsLinkToAnotherSiteOpensOutside() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicContentWebActivity.class)
                .putExtra(CommunityTopicContentWebActivity.HTTP_URL_INTENT, "http://127.0.0.1/topics/T3.html");
        CommunityTopicContentWebActivity web = Robolectric.buildActivity(CommunityTopicContentWebActivity.class, open).setup().get();
        WebView page = web.findViewById(R.id.weblayout);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://news.example/today");
        assertEquals("http://127.0.0.1/topics/T3.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("https://news.example/today", shadowOf(web).getNextStartedActivity().getDataString());
    }
}

package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * A topic's posts in the older list screen, opened with the topic's extras: it lists the hot posts
 * the server replacement answers, the most praised first.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTopicsContentEcommerceActivityTest {

    @Test
    public void listsTheTopicsPostsMostPraisedFirst() throws Exception {
        AppServer server = AppServer.start(0);
        int kai = server.store.insert("users", new JSONObject().fluentPut("userName", "kai@example.org").fluentPut("nickName", "Kai")).getIntValue("id");
        int quiet = server.store.insert("posts", new JSONObject().fluentPut("userId", kai).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1").fluentPut("content", "quiet post")).getIntValue("id");
        int loved = server.store.insert("posts", new JSONObject().fluentPut("userId", kai).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1").fluentPut("content", "loved post")).getIntValue("id");
        server.store.insert("praises", new JSONObject().fluentPut("postId", loved).fluentPut("userId", kai));
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicsContentEcommerceActivity.class)
                .putExtra("TOPIC_UID", "T1").putExtra("PARAM_TOPIC_TITEL", "Topic").putExtra("ACTIVE_UID", "A1");
        CommunityTopicsContentEcommerceActivity topic = Robolectric.buildActivity(CommunityTopicsContentEcommerceActivity.class, open).setup().get();
        TestWait.until(5000, () -> !topic.mTopicContentEcommerceAdapter.mAlPostList.isEmpty());
        List<String> shown = new ArrayList<>();
        for (PostList post : topic.mTopicContentEcommerceAdapter.mAlPostList) {
            shown.add(post.getPostUID());
        }
        assertTrue(shown.contains("" + quiet));
        assertTrue(shown.indexOf("" + loved) < shown.indexOf("" + quiet) && shown.contains("" + loved));
    }
}

package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.community.fragment.CommunityTopicContentNewFragment;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * A topic's posts, opened with the extras the topic list puts (CommunityTopicFragment): the newest
 * tab lists the topic's posts the server replacement holds.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTopicsContentActivityTest {

    @Test
    public void theNewestTabListsTheTopicsPosts() throws Exception {
        AppServer server = AppServer.start(0);
        int kai = server.store.insert("users", new JSONObject().fluentPut("userName", "kai@example.org").fluentPut("nickName", "Kai")).getIntValue("id");
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", kai).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")
                .fluentPut("content", "my cartoon")).getIntValue("id");
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicsContentActivity.class)
                .putExtra("TOPIC_UID", "T1").putExtra("ACTIVE_UID", "A1").putExtra("PARAM_TOPIC_TITEL", "Topic")
                .putExtra("TAGICO_FIRE_COUNT", "10").putExtra("TAGICO_HOT_COUNT", "10");
        CommunityTopicsContentActivity topic = Robolectric.buildActivity(CommunityTopicsContentActivity.class, open).setup().get();
        CommunityTopicContentNewFragment newest = null;
        for (Fragment f : topic.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityTopicContentNewFragment) {
                newest = (CommunityTopicContentNewFragment) f;
            }
        }
        boolean listed = false;
        for (int i = 0; i < 200 && !listed; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            for (PostList p : newest.mTopicContentAdapter.mAlPostList) {
                listed |= ("" + post).equals(p.getPostUID());
            }
        }
        assertTrue(listed);
    }
}

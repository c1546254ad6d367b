package com.raltanor.headportrait.community.activity;

import android.content.Intent;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The post screen, opened as the topic's page opens it (its topic and activity ids) with a text:
 * sending it stores the post in the topic on the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTopicSendMessageActivityTest {

    @Test
    public void sendingPostsTheTextInTheTopic() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "poster7");
        int me = UserInfoManager.instance().getUserIntId();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicSendMessageActivity.class)
                .putExtra("PARAM_TOPICUID", "T2").putExtra("PARAM_ACTIVEUID", "A2").putExtra("EDIT_TEXT", "my summer face");
        CommunityTopicSendMessageActivity send = Robolectric.buildActivity(CommunityTopicSendMessageActivity.class, open).setup().get();
        send.findViewById(R.id.sendmessage_content_add).performClick();
        TestWait.until(10000, () -> server.store.count("posts", p -> p.getIntValue("userId") == me && "T2".equals(p.getString("topicUid"))
                && "my summer face".equals(p.getString("content"))) == 1);
    }
}

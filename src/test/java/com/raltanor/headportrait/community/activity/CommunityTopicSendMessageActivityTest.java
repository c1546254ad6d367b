package com.raltanor.headportrait.community.activity;

import android.content.Intent;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;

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
        final boolean[] signedIn = {false};
        RequestManage.Inst(RuntimeEnvironment.getApplication()).login("MOBPHONE", "poster7", "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                signedIn[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes types) {
            }
        });
        TestWait.until(10000, () -> signedIn[0]);
        int me = UserInfoManager.instance().getUserIntId();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicSendMessageActivity.class)
                .putExtra("PARAM_TOPICUID", "T2").putExtra("PARAM_ACTIVEUID", "A2").putExtra("EDIT_TEXT", "my summer face");
        CommunityTopicSendMessageActivity send = Robolectric.buildActivity(CommunityTopicSendMessageActivity.class, open).setup().get();
        send.findViewById(R.id.sendmessage_content_add).performClick();
        TestWait.until(10000, () -> server.store.count("posts", p -> p.getIntValue("userId") == me && "T2".equals(p.getString("topicUid"))
                && "my summer face".equals(p.getString("content"))) == 1);
    }
}

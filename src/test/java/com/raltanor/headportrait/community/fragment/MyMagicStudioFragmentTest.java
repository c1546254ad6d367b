package com.raltanor.headportrait.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicActivity;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.ServerErrorTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The signed-in user's own space, opened from the community's head button, shows the magic studio
 * tab; the studio loads the page the config names for the user. The signature check of the older
 * screens has already closed the space (no release certificate); what it shows is read behind that.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMagicStudioFragmentTest {

    @Test
    public void theOwnSpacesStudioLoadsTheConfiguredPageWithTheUsersToken() throws Exception {
        AppServer.start(0);
        final boolean[] signedIn = {false};
        RequestManage.Inst(RuntimeEnvironment.getApplication()).login("MOBPHONE", "studio7", "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                signedIn[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes types) {
            }
        });
        for (int i = 0; i < 200 && !signedIn[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // as the config download stores the server's magic_studio address
        String page = "http://" + System.getProperty("headportrait.server") + "/magic_studio";
        SharedPreferencesManager.getInstance().putString("magic_studio", page);

        CommunityTopicActivity topics = Robolectric.buildActivity(CommunityTopicActivity.class).setup().get();
        ((Toolbar) topics.findViewById(R.id.community_topic_toolbar)).getMenu().performIdentifierAction(R.id.action_head, 0);
        Intent open = shadowOf(topics).getNextStartedActivity();
        CommunitySpecificUserActivity space = Robolectric.buildActivity(CommunitySpecificUserActivity.class, open).setup().get();
        assertTrue(space.isMe);
        assertEquals(View.VISIBLE, space.findViewById(R.id.specific_user_tabs).getVisibility());

        space.findViewById(R.id.specific_user_studio_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = space.findViewById(R.id.specific_user_studio).findViewById(R.id.weblayout);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page + "?platform=android&versionName="));
        assertTrue(loaded, loaded.endsWith("&token=" + UserInfoManager.instance().getUserToken()));
        assertEquals(View.GONE, space.findViewById(R.id.specific_user_listview).getVisibility());
    }

    /** A link in the studio to another site opens outside the app; the studio keeps its page. */
    @Test
    public void aLinkToAnotherSiteOpensOutsideTheStudio() throws Exception {
        AppServer.start(0);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "studio8");
        String page = "http://" + System.getProperty("headportrait.server") + "/magic_studio";
        SharedPreferencesManager.getInstance().putString("magic_studio", page);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunitySpecificUserActivity.class)
                .putExtra("USER_UID", UserInfoManager.instance().getUserStringId());
        CommunitySpecificUserActivity space = Robolectric.buildActivity(CommunitySpecificUserActivity.class, open).setup().get();
        space.findViewById(R.id.specific_user_studio_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = space.findViewById(R.id.specific_user_studio).findViewById(R.id.weblayout);
        String loaded = shadowOf(web).getLastLoadedUrl();

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/today");
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://news.example/today", shadowOf(space).getNextStartedActivity().getDataString());
    }

    /** Another user's space lists their posts alone: the studio tab is the own space's. */
    @Test
    public void anotherUsersSpaceHasNoStudioTab() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunitySpecificUserActivity.class).putExtra("USER_UID", "42");
        CommunitySpecificUserActivity space = Robolectric.buildActivity(CommunitySpecificUserActivity.class, open).setup().get();
        assertEquals(View.GONE, space.findViewById(R.id.specific_user_tabs).getVisibility());
    }
}

package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The community's people and award screens, opened as the profile and settings screens open them,
 * against the server replacement: a user's fans, the signed-in user's blacklist and awards, and an
 * award claimed from its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPeopleAndAwardsTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
    }

    private int user(String name) {
        return server.store.insert("users", new JSONObject().fluentPut("userName", name + "@example.org").fluentPut("nickName", name)).getIntValue("id");
    }

    /** Signs in as the sign-in screens do; the user's id. */
    private static int signIn(String name) throws InterruptedException {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), name);
        return UserInfoManager.instance().getUserIntId();
    }

    private static String rowName(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.topic_paise_list_listview);
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + position, null, new FrameLayout(screen))
                .findViewById(R.id.paise_list_usename)).getText().toString();
    }

    private static int rows(Activity screen) {
        ListView list = screen.findViewById(R.id.topic_paise_list_listview);
        ListAdapter adapter = list.getAdapter();
        return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void fansListsTheUsersFollowers() throws Exception {
        int kai = user("Kai");
        server.store.insert("follows", new JSONObject().fluentPut("userId", user("Mia")).fluentPut("targetUserId", kai));
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        SetUIManager.getinstance().entryFansActivity(profile, kai);
        CommunityMyFansActivity fans = Robolectric.buildActivity(CommunityMyFansActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();

        String expected = String.format(fans.getString(R.string.social_profile_followers) + " (%s)", 1);
        TextView title = fans.findViewById(R.id.t_fans_title);
        TestWait.until(5000, () -> expected.equals(title.getText().toString()) && rows(fans) == 1);
        assertEquals("Mia", rowName(fans, 0));
    }

    /** Loading more past the end of the fans (a tap on the list's footer, as the list loads more) adds no row. */
    @Test
    public void fansAddsNoRowWhenLoadingPastTheEnd() throws Exception {
        int kai = user("Kai");
        server.store.insert("follows", new JSONObject().fluentPut("userId", user("Mia")).fluentPut("targetUserId", kai));
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        SetUIManager.getinstance().entryFansActivity(profile, kai);
        CommunityMyFansActivity fans = Robolectric.buildActivity(CommunityMyFansActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        XListViewWithImage list = fans.findViewById(R.id.topic_paise_list_listview);
        TestWait.until(5000, () -> rows(fans) == 1);
        list.getFootView().performClick();
        TestWait.until(5000, () -> list.getFootView().getState() == 0);
        assertEquals(1, rows(fans));
    }

    @Test
    public void blacklistListsTheBlockedUsers() throws Exception {
        int me = signIn("blocker");
        server.store.insert("blacklist", new JSONObject().fluentPut("userId", me).fluentPut("targetUserId", user("Bo")));
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        UIManager.getInstance().openCommunityBlacklist(settings);
        CommunityBlacklistActivity blacklist = Robolectric.buildActivity(CommunityBlacklistActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        TestWait.until(5000, () -> rows(blacklist) == 1);
        assertEquals("Bo", rowName(blacklist, 0));
    }

    @Test
    public void theAwardsPageListsTheUsersAwards() throws Exception {
        int me = signIn("lucky");
        server.store.insert("awards", new JSONObject().fluentPut("userId", me).fluentPut("ShowDetailText", "Second prize"));
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        SetUIManager.getinstance().entryGetAwardActivity(profile);
        GetAwardActivity awards = Robolectric.buildActivity(GetAwardActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ListView list = awards.findViewById(R.id.get_award_listview);
        TestWait.until(5000, () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
    }

    /** A pull refresh that finds no award left keeps the row shown; a tap on it opens that award's page. */
    @Test
    public void aRowLeftAfterARefreshWithNoAwardsOpensItsAward() throws Exception {
        int me = signIn("fortunate");
        int award = server.store.insert("awards", new JSONObject().fluentPut("userId", me).fluentPut("ShowDetailText", "Second prize")).getIntValue("id");
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        SetUIManager.getinstance().entryGetAwardActivity(profile);
        GetAwardActivity awards = Robolectric.buildActivity(GetAwardActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ListView list = awards.findViewById(R.id.get_award_listview);
        TestWait.until(5000, () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        server.store.remove("awards", a -> a.getIntValue("id") == award);
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            list.onTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the header settles, then the list refreshes
        TestWait.until(5000, () -> awards.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        assertEquals("" + award, shadowOf(awards).getNextStartedActivity().getStringExtra("PARAM_AWARD_UID"));
    }

    @Test
    public void anAwardIsClaimedFromItsDetailPage() throws Exception {
        int me = signIn("winner");
        int award = server.store.insert("awards", new JSONObject().fluentPut("userId", me).fluentPut("RewardType", "1")
                .fluentPut("ShowDetailText", "First prize\\nA mug").fluentPut("LinkUsInfo", "Write to us").fluentPut("IDCode", "X1")).getIntValue("id");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AwardDetailActivity.class).putExtra("PARAM_AWARD_UID", "" + award);
        AwardDetailActivity detail = Robolectric.buildActivity(AwardDetailActivity.class, open).setup().get();
        TextView get = detail.findViewById(R.id.award_get);
        TestWait.until(5000, () -> detail.findViewById(R.id.award_layout).getVisibility() == View.VISIBLE);
        assertEquals("First prize", ((TextView) detail.findViewById(R.id.award_rank)).getText().toString());
        assertEquals("A mug", ((TextView) detail.findViewById(R.id.award_name)).getText().toString());
        assertEquals(detail.getString(R.string.topic_award_get), get.getText().toString());

        get.performClick();
        TestWait.until(5000, () -> detail.getString(R.string.topic_flaunt).equals(get.getText().toString()));
        assertEquals("Write to us", ((TextView) detail.findViewById(R.id.award_explain)).getText().toString());
        assertTrue(server.store.byId("awards", award).getBooleanValue("claimed"));
    }
}

package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

// The home screen's tabs as the launcher opens it (MainHomeActivity), with what the server
// replacement serves: the emoticon packs, the daily cards, the comic tab, the heads tab, the hot posts.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.aalogin.SSLoginLogicActivity;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.camera.activity.CustomCameraActivity;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity;
import com.raltanor.headportrait.emoticon.fragment.DailyNewListFragment;
import com.raltanor.headportrait.emoticon.fragment.RandomCaricatureListFragment;
import com.raltanor.headportrait.emoticon.fragment.anewfragment.SSReconmmendFragment;
import com.raltanor.headportrait.emoticon.holder.EmptyViewHolder;
import com.raltanor.headportrait.emoticon.holder.KeyboardTilteViewHolder;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private MainHomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Before
    public void openHome() {
        SharedPreferencesManager.getInstance().setBoolean("first_open", true);
        home = Robolectric.buildActivity(MainHomeActivity.class).setup().visible().get();
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int count(Fragment fragment) {
        return fragment == null || fragment.getView() == null ? 0 : list(fragment.getView()).getAdapter().getItemCount();
    }

    /** The emoticon tab's first theme page lists the served packs by name. */
    @Test
    public void emoticonTabListsTheServedPacks() throws Exception {
        TestWait.until(5000, () -> count(find(home.getSupportFragmentManager(), SSReconmmendFragment.class)) > 0);
        View page = find(home.getSupportFragmentManager(), EmoticonsFragment.class).getView();
        TestWait.until(5000, () -> texts(page, new ArrayList<>()).contains("Smiles"));
    }

    /** The daily tab lists the served daily cards. */
    @Test
    public void dailyTabListsTheServedCards() throws Exception {
        TestWait.until(5000, () -> count(find(home.getSupportFragmentManager(), DailyNewListFragment.class)) > 0);
    }

    /** New today opens on its first page, a comic: its card offers the camera that puts the user's head in it. */
    @Test
    public void dailyTabsFirstPageListsAComic() throws Exception {
        DailyNewListFragment daily = find(home.getSupportFragmentManager(), DailyNewListFragment.class);
        TestWait.until(5000, () -> count(daily) > 1);
        RecyclerView cards = list(daily.getView());
        TestWait.until(5000, () -> cards.getChildCount() > 0);
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.daily_render_button).getVisibility());
    }

    /** New today's list scrolled to its end, as a user's finger leaves it there. */
    private static void scrollToEnd(RecyclerView cards) {
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        cards.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** After New today's end, a pull to refresh and a scroll to the end bring its next page again, and the list ends there as before. */
    @Test
    public void dailyTabsNextPageComesAgainAfterARefresh() throws Exception {
        DailyNewListFragment daily = find(home.getSupportFragmentManager(), DailyNewListFragment.class);
        TestWait.until(5000, () -> count(daily) > 1);
        int firstPage = count(daily);
        RecyclerView cards = list(daily.getView());
        scrollToEnd(cards);
        scrollToEnd(cards);
        int all = count(daily);
        assertTrue(all > firstPage);
        daily.onRefresh();
        assertEquals(firstPage, count(daily));
        scrollToEnd(cards);
        assertEquals(all, count(daily));
        scrollToEnd(cards);
        assertEquals(all, count(daily));
    }

    /** A signed-in user's favourite button on a daily card that the reward unlocked adds the card to their favourites. */
    @Test
    public void dailyCardsFavouriteButtonAddsIt() throws Exception {
        for (JSONObject resource : AppServer.start(0).store.cat("resources")) DailyUtil.markAdvertised(resource.getString("code"));
        TestAccounts.signIn(home, "dailyfan");
        DailyNewListFragment daily = find(home.getSupportFragmentManager(), DailyNewListFragment.class);
        TestWait.until(5000, () -> count(daily) > 1);
        RecyclerView cards = list(daily.getView());
        TestWait.until(5000, () -> cards.getChildCount() > 0);
        View favourite = cards.getChildAt(0).findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise);
        favourite.performClick();
        assertTrue(favourite.isSelected());
    }

    /** The comic GIF tab lists comics for the user's heads; with none made yet it says there is nothing to show. */
    @Test
    public void comicTabWithoutHeadsSaysThereIsNothing() throws Exception {
        TestWait.until(5000, () -> {
            RandomCaricatureListFragment comics = find(home.getSupportFragmentManager(), RandomCaricatureListFragment.class);
            return comics != null && comics.getView() != null && texts(comics.getView(), new ArrayList<>()).contains(home.getString(R.string.emoji_noemojidata));
        });
    }

    /** The heads tab, with the media permission given, shows the user's heads and the entry to add one. */
    @Test
    public void headsTabOffersToAddAHead() throws Exception {
        shadowOf(home.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.bottom_emoticon);
        TestWait.until(5000, () -> {
            HeadManageFragment heads = find(home.getSupportFragmentManager(), HeadManageFragment.class);
            return heads != null && heads.isVisible() && texts(heads.getView(), new ArrayList<>()).contains(home.getString(R.string.headmanage_add_head));
        });
    }

    /** The own head's change broadcast, while the user has no public head yet, leaves the heads tab offering to make one. */
    @Test
    public void headsTabTakesTheOwnHeadsChangeWithoutAPublicHead() throws Exception {
        shadowOf(home.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.bottom_emoticon);
        TestWait.until(5000, () -> {
            HeadManageFragment heads = find(home.getSupportFragmentManager(), HeadManageFragment.class);
            return heads != null && heads.isVisible() && heads.getView().findViewById(R.id.li_headicon_nohead) != null;
        });
        home.sendBroadcast(new android.content.Intent("mPublicHeadChangeReciver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, find(home.getSupportFragmentManager(), HeadManageFragment.class).getView().findViewById(R.id.li_headicon_nohead).getVisibility());
    }

    /** With six emoticon themes stored, the emoticon tab shows a tab for each, after the home page's. */
    @Test
    public void emoticonTabShowsATabForEachOfSixThemes() throws Exception {
        ArrayList<com.raltanor.headportrait.aadbs.entity.DMEmoticonCate> cates = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            com.raltanor.headportrait.aadbs.entity.DMEmoticonCate cate = new com.raltanor.headportrait.aadbs.entity.DMEmoticonCate();
            cate.setId(i);
            cate.setName("Theme " + i);
            cates.add(cate);
        }
        ArrayList<com.raltanor.headportrait.aadbs.entity.DMEmoticonCate> stored = com.raltanor.headportrait.aadbs.DBManage.INSTANCE.getEmoticonCates();
        com.raltanor.headportrait.aadbs.DBManage.INSTANCE.replaceEmoticonCates(cates);
        try {
            MainHomeActivity again = Robolectric.buildActivity(MainHomeActivity.class).setup().visible().get();
            TestWait.until(5000, () -> find(again.getSupportFragmentManager(), EmoticonsFragment.class) != null
                    && find(again.getSupportFragmentManager(), EmoticonsFragment.class).getView() != null);
            com.google.android.material.tabs.TabLayout tabs = find(again.getSupportFragmentManager(), EmoticonsFragment.class).getView().findViewById(R.id.tabLayout);
            assertEquals(7, tabs.getTabCount());
        } finally {
            com.raltanor.headportrait.aadbs.DBManage.INSTANCE.replaceEmoticonCates(stored == null ? new ArrayList<>() : stored);
        }
    }

    /** A guest's tap on the own-head slot asks to bind a phone; its OK opens the sign-in. */
    @Test
    public void aGuestsOkOnTheBindPhoneDialogOpensTheSignIn() throws Exception {
        UserInfoManager.instance().clearUserInfo();
        shadowOf(home.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.bottom_emoticon);
        TestWait.until(5000, () -> {
            HeadManageFragment heads = find(home.getSupportFragmentManager(), HeadManageFragment.class);
            return heads != null && heads.isVisible() && heads.getView().findViewById(R.id.li_headicon_nohead) != null;
        });
        find(home.getSupportFragmentManager(), HeadManageFragment.class).getView().findViewById(R.id.li_headicon_nohead).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        shadowOf(home.getApplication()).clearNextStartedActivities();
        bind.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bind.isShowing());
        assertEquals(SSLoginLogicActivity.class.getName(), shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The social tab's hot page lists the served posts. */
    @Test
    public void socialTabsHotPageListsTheServedPosts() throws Exception {
        openHotPageShowingServedPosts();
    }

    /** One tap on the social tab's camera button opens the camera. */
    @Test
    public void socialTabsCameraButtonOpensTheCameraOnOneTap() throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_main_home);
        TestWait.until(5000, () -> find(home.getSupportFragmentManager(), NewSocialFragment.class) != null
                && find(home.getSupportFragmentManager(), NewSocialFragment.class).getView() != null);
        find(home.getSupportFragmentManager(), NewSocialFragment.class).getView().findViewById(R.id.fab).performClick();
        assertEquals(CustomCameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The emoticons tab's VIP button opens the paywall. */
    @Test
    public void emoticonTabsVipButtonOpensThePaywall() throws Exception {
        TestWait.until(5000, () -> find(home.getSupportFragmentManager(), EmoticonScrollingFragmentNew.class) != null
                && find(home.getSupportFragmentManager(), EmoticonScrollingFragmentNew.class).getView() != null);
        find(home.getSupportFragmentManager(), EmoticonScrollingFragmentNew.class).getView().findViewById(R.id.iv_vip).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pull to refresh of the social tab's hot page lists the served posts again, the screen drawn frame by frame meanwhile. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void socialTabsHotPageRefreshesOnAPull() throws Exception {
        HotSocialFragment hot = openHotPageShowingServedPosts();
        RecyclerView posts = hot.getView().findViewById(R.id.recycler_view);
        int rows = posts.getAdapter().getItemCount();
        int shown = posts.getChildCount();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = hot.getView().findViewById(R.id.swipe_layout);
        refreshAndWait(swipe);
        assertEquals(rows, posts.getAdapter().getItemCount());
        assertEquals(shown, posts.getChildCount());
    }

    /** With more posts served than a screen holds, the social tab's hot page opens at its top, its strip first. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void socialTabsHotPageOpensAtItsTopWithManyPosts() throws Exception {
        server.Store store = AppServer.start(0).store;
        JSONObject served = store.table("compositions").get(0);
        for (int i = 0; i < 40; i++) store.insert("compositions", ((JSONObject) served.clone()).fluentPut("intro", "More " + i));
        try {
            RecyclerView posts = openHotPageShowingServedPosts().getView().findViewById(R.id.recycler_view);
            TestWait.until(5000, () -> {
                View strip = posts.getChildAt(0).findViewById(R.id.lv_hot_social);
                return strip != null && strip.getHeight() > 0;
            });
            assertFalse(posts.canScrollVertically(-1));
        } finally {
            store.remove("compositions", c -> c.getString("intro").startsWith("More "));
        }
    }

    /** A finger's pull at the top of the social tab's newest page makes it show refreshing and list the served posts again. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void socialTabsNewestPageRefreshesOnAPull() throws Exception {
        openHotPageShowingServedPosts();
        ((com.google.android.material.tabs.TabLayout) find(home.getSupportFragmentManager(), NewSocialFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        NewSocialFragment1 newest = find(home.getSupportFragmentManager(), NewSocialFragment1.class);
        RecyclerView posts = newest.getView().findViewById(R.id.recycler_view);
        TestWait.until(5000, () -> posts.getAdapter().getItemCount() > 3 && posts.getChildCount() > 3);
        int rows = posts.getAdapter().getItemCount();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = newest.getView().findViewById(R.id.swipe_layout);
        long t = android.os.SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f, y = swipe.getHeight() / 4f;
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE, x, y + 35 * i, 0));
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * 21, android.view.MotionEvent.ACTION_UP, x, y + 700, 0));
        assertTrue(swipe.isRefreshing());
        // The spinner's animation, at its end on a device, hands the pull to the page's refresh listener.
        refreshAndWait(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals(rows, posts.getAdapter().getItemCount());
        List<String> served = new ArrayList<>();
        for (Object post : AppServer.start(0).store.table("compositions").toArray()) served.add(((JSONObject) post).getString("intro"));
        assertFalse(java.util.Collections.disjoint(texts(posts, new ArrayList<>()), served));
    }

    /** Hands a pull to the page's refresh listener, as the spinner's animation does at its end, and waits for the page to load. */
    private static void refreshAndWait(androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe) throws Exception {
        java.lang.reflect.Field pull = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        for (int i = 0; i < 50 && swipe.isRefreshing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the social tab and waits until its hot page shows one of the served posts. */
    private HotSocialFragment openHotPageShowingServedPosts() throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_main_home);
        List<String> served = new ArrayList<>();
        for (Object post : AppServer.start(0).store.table("compositions").toArray()) served.add(((com.alibaba.fastjson.JSONObject) post).getString("intro"));
        TestWait.until(5000, () -> {
            HotSocialFragment hot = find(home.getSupportFragmentManager(), HotSocialFragment.class);
            return hot != null && hot.getView() != null && !java.util.Collections.disjoint(texts(hot.getView(), new ArrayList<>()), served);
        });
        return find(home.getSupportFragmentManager(), HotSocialFragment.class);
    }

    /**
     * A served post's share icon hands its preview, kept while the list showed it, to the share screen. The image cache
     * keeps a picture only where the storage has room: Robolectric's StatFs answers none, a device's storage has it.
     */
    @Test
    public void sharingAServedPostOpensTheShareScreenWithItsPreview() throws Exception {
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        View share = openHotPageShowingServedPosts().getView().findViewById(R.id.img_share);
        TestWait.until(5000, () -> {
            share.performClick();
            android.content.Intent next = shadowOf(home).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("ShareActivity3")
                    && new java.io.File(next.getStringExtra("sharePath")).length() > 0;
        });
    }

    /** Lays out a one-row list whose row is the given holder. */
    private RecyclerView listOf(RecyclerView.ViewHolder row) {
        RecyclerView rows = new RecyclerView(home);
        rows.setLayoutManager(new LinearLayoutManager(home));
        rows.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return row;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    /** A blank row of the home lists takes its place in a list. */
    @Test
    public void aBlankRowTakesItsPlaceInAList() {
        View blank = new View(home);
        assertEquals(blank, listOf(new EmptyViewHolder(blank) { }).getChildAt(0));
    }

    /** A keyboard title row takes its place in a list. */
    @Test
    public void aKeyboardTitleRowTakesItsPlaceInAList() {
        TextView title = new TextView(home);
        assertEquals(title, listOf(new KeyboardTilteViewHolder(title) { }).getChildAt(0));
    }
}

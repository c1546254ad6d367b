package com.raltanor.headportrait.emoticon.activity;

// The older home's emoticon screen (EmoticonScrollingActivity, opened from the gender pop-up, the
// dressing screen and the splash's links): its recommended page lists the themes the server
// replacement serves, its collected page asks a guest to sign in, and its favourites page (the
// new home's favourite lists, hosted here too) lists what the user keeps as favourites.

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.emoticon.adapter.RecommendRecyclerViewAdapter;
import com.raltanor.headportrait.emoticon.fragment.FavoriteListFragment;
import com.raltanor.headportrait.emoticon.fragment.RecommendListFragment;
import com.raltanor.headportrait.emoticon.holder.GridViewHolder;
import com.raltanor.headportrait.emoticon.holder.ListViewHolder;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class EmoticonScrollingActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Before
    public void loadAddresses() {
        // the older services' addresses, as the splash screen loads them
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static EmoticonScrollingActivity open() {
        return Robolectric.buildActivity(EmoticonScrollingActivity.class).setup().visible().get();
    }

    /** Lays the recommended page's list out on a phone-sized screen, so it binds the rows that fit. */
    private static void layOutOnAPhone(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theRecommendedPageListsTheServedThemes() throws Exception {
        EmoticonScrollingActivity screen = open();
        TestWait.until(5000, () -> texts(screen.findViewById(R.id.emoticon_content), new ArrayList<>()).contains("Smiles"));
    }

    @Test
    public void theRecommendedPagesEmoticonCellsShowOnAPhoneSizedScreen() throws Exception {
        EmoticonScrollingActivity screen = open();
        TestWait.until(5000, () -> texts(screen.findViewById(R.id.emoticon_content), new ArrayList<>()).contains("Smiles"));
        RecyclerView list = screen.findViewById(R.id.emoticon_content).findViewById(R.id.recycler_view);
        layOutOnAPhone(list);
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof com.raltanor.headportrait.emoticon.holder.GridViewHolder);
    }

    /**
     * A pack's row shows the pack's banner. The image cache keeps it where StatFs says the storage has room; the
     * emoticon cells' pictures, kept then too, go to the render thread that the refused renderer ended, where as on a
     * device they are dropped.
     */
    @Test
    public void aPacksRowLoadsItsBanner() throws Exception {
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
        EmoticonScrollingActivity screen = open();
        TestWait.until(5000, () -> texts(screen.findViewById(R.id.emoticon_content), new ArrayList<>()).contains("Smiles"));
        RecyclerView list = screen.findViewById(R.id.emoticon_content).findViewById(R.id.recycler_view);
        layOutOnAPhone(list);
        // the row's picture keeps its address as a tag once the banner has loaded
        TestWait.until(5000, () -> ((ListViewHolder) list.findViewHolderForAdapterPosition(0)).cachedImage.getTag() != null);
    }

    /** A cell bound again to an entry with no resource no longer opens the emoticon it showed before. */
    @Test
    public void aCellReboundToAnEntryWithoutResourceDropsTheOldTap() throws Exception {
        EmoticonScrollingActivity screen = open();
        TestWait.until(5000, () -> texts(screen.findViewById(R.id.emoticon_content), new ArrayList<>()).contains("Smiles"));
        RecyclerView list = screen.findViewById(R.id.emoticon_content).findViewById(R.id.recycler_view);
        layOutOnAPhone(list);
        GridViewHolder cell = (GridViewHolder) list.findViewHolderForAdapterPosition(1);
        assertTrue(cell.ssgifImage.hasOnClickListeners());
        RecommendRecyclerViewAdapter adapter = (RecommendRecyclerViewAdapter) list.getAdapter();
        adapter.getItems().get(1).resourceLst = null;
        adapter.onBindViewHolder(cell, 1);
        assertFalse(cell.ssgifImage.hasOnClickListeners());
    }

    /** A pull to refresh while the next page loads is dropped, and its spinner stops once that page has come. */
    @Test
    public void aRefreshPulledWhileTheNextPageLoadsStopsSpinning() throws Exception {
        EmoticonScrollingActivity screen = open();
        TestWait.until(5000, () -> texts(screen.findViewById(R.id.emoticon_content), new ArrayList<>()).contains("Smiles"));
        RecommendListFragment page = (RecommendListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.emoticon_content);
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipe_layout);
        ReflectionHelpers.callInstanceMethod(page, "loadThemes", ClassParameter.from(String.class, "getmore"), ClassParameter.from(boolean.class, false));
        // the pull shows the spinner itself, then asks the page to refresh
        swipe.setRefreshing(true);
        page.onRefresh();
        TestWait.until(5000, () -> !swipe.isRefreshing());
    }

    @Test
    public void theCollectedPageAsksAGuestToSignIn() throws Exception {
        EmoticonScrollingActivity screen = open();
        screen.findViewById(R.id.emoticon_tab_collect).performClick();
        TestWait.until(5000, () -> screen.findViewById(R.id.collect_login) != null && screen.findViewById(R.id.collect_login).isShown());
        assertTrue(screen.findViewById(R.id.emoticon_tab_collect).isSelected());
    }

    /** The heart of the recommended page's first emoticon cell, once the page lists it. */
    private static View firstHeart(EmoticonScrollingActivity screen) {
        RecyclerView list = screen.findViewById(R.id.emoticon_content).findViewById(R.id.recycler_view);
        if (list == null) return null;
        layOutOnAPhone(list);
        RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(1);
        return cell instanceof com.raltanor.headportrait.emoticon.holder.GridViewHolder ? ((com.raltanor.headportrait.emoticon.holder.GridViewHolder) cell).leftIcon : null;
    }

    /** The Favorites tab's emoticon page that shows. */
    private static View favouritesPage(EmoticonScrollingActivity screen) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof FavoriteListFragment && page.getView() != null && page.getView().isShown()) return page.getView();
        }
        return null;
    }

    private static boolean favouritesListed(EmoticonScrollingActivity screen) {
        View page = favouritesPage(screen);
        RecyclerView list = page == null ? null : page.findViewById(R.id.recyclerView);
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    }

    @Test
    public void anEmoticonHeartedOnTheScreenIsOnItsFavouritesPageUntilUnhearted() throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "scrolling-heart");
        EmoticonScrollingActivity screen = open();
        TestWait.until(5000, () -> firstHeart(screen) != null);
        View heart = firstHeart(screen);
        heart.performClick();
        TestWait.until(5000, heart::isSelected);
        screen.findViewById(R.id.emoticon_tab_favorite).performClick();
        TestWait.until(5000, () -> favouritesListed(screen));
        screen.findViewById(R.id.emoticon_tab_recommend).performClick();
        TestWait.until(5000, () -> firstHeart(screen) != null && firstHeart(screen).isSelected());
        View again = firstHeart(screen);
        again.performClick();
        TestWait.until(5000, () -> !again.isSelected());
        screen.findViewById(R.id.emoticon_tab_favorite).performClick();
        TestWait.until(5000, () -> favouritesPage(screen) != null && favouritesPage(screen).findViewById(R.id.emptyContainer).isShown());
        assertTrue(!favouritesListed(screen));
    }

    @Test
    public void theFavouritesPageListsTheUsersFavourites() throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "scrolling-favourites");
        AppServer.start(0).store.insert("resFavorites", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId())
                .fluentPut("resNumber", "E0101").fluentPut("themeId", "2"));
        EmoticonScrollingActivity screen = open();
        screen.findViewById(R.id.emoticon_tab_favorite).performClick();
        TestWait.until(5000, () -> favouritesListed(screen));
    }
}

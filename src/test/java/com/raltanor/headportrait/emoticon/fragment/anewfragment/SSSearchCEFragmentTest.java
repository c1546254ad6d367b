package com.raltanor.headportrait.emoticon.fragment.anewfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.fragment.BaseSearchFragment;
import com.raltanor.headportrait.emoticon.fragment.socials.SocialSearchFragment;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SSSearchCEFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** The search screen opened with a word (as the home's link opens it): its comics-and-emoticons page lists what the server finds for it. */
    @Test
    public void searchPageListsTheServedResultsForTheWord() throws Exception {
        EmoticonSearchActivity search = Robolectric.buildActivity(EmoticonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmoticonSearchActivity.class).putExtra("content", "happy")).setup().visible().get();
        RecyclerView results = null;
        for (int i = 0; i < 200 && (results == null || results.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                if (f instanceof SSSearchCEFragment && f.getView() != null) results = f.getView().findViewById(R.id.recyclerview);
            }
        }
        assertTrue(results != null && results.getAdapter().getItemCount() > 0);
    }

    /** Opened on "love", then "party" searched and "happy" searched while "party" still loads: the page searches "happy", the word in the field. */
    @Test
    public void searchPageSearchesAWordSearchedWhileItLoads() throws Exception {
        EmoticonSearchActivity search = Robolectric.buildActivity(EmoticonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmoticonSearchActivity.class).putExtra("content", "love")).setup().visible().get();
        SSSearchCEFragment[] page = new SSSearchCEFragment[1];
        BooleanSupplier loaded = () -> {
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                if (f instanceof SSSearchCEFragment && f.getView() != null) page[0] = (SSSearchCEFragment) f;
            }
            return page[0] != null && !((SwipeRefreshLayout) page[0].getView().findViewById(R.id.swipe_layout)).isRefreshing();
        };
        TestWait.until(5000, loaded);
        int happySearches = AppServer.start(0).store.count("searches", q -> "happy".equals(q.getString("keyword")));
        SearchView field = search.findViewById(R.id.searchView);
        field.setQuery("party", true);
        field.setQuery("happy", true);
        TestWait.reached(5000, () -> loaded.getAsBoolean() && "happy".equals(page[0].currentShowSearchWord));
        assertEquals("happy", page[0].currentShowSearchWord);
        assertTrue("the server got no search for happy",
                AppServer.start(0).store.count("searches", q -> "happy".equals(q.getString("keyword"))) > happySearches);
    }

    /** The search screen opened with no word (a search push without one): it opens on its pages with the field to type in, instead of crashing on the missing word. */
    @Test
    public void searchScreenOpensWithNoWord() throws Exception {
        EmoticonSearchActivity search = Robolectric.buildActivity(EmoticonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmoticonSearchActivity.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!search.isFinishing() && ((ViewPager) search.findViewById(R.id.viewPager)).getAdapter().getCount() == 4);
    }

    /** The search screen's page (by index) of the given type, once its list holds more than the given rows. */
    private static <T extends Fragment> RecyclerView pageList(String word, int page, Class<T> type, int fixedRows) throws Exception {
        EmoticonSearchActivity search = Robolectric.buildActivity(EmoticonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmoticonSearchActivity.class).putExtra("content", word)).setup().visible().get();
        ((ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(page);
        RecyclerView results = null;
        for (int i = 0; i < 200 && (results == null || results.getAdapter().getItemCount() <= fixedRows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) results = f.getView().findViewById(R.id.recycler_view);
            }
        }
        assertTrue(results != null && results.getAdapter().getItemCount() > fixedRows);
        return results;
    }

    /** A head of the user's, which the found emoticons fit. */
    private static void giveTheUserAHead() {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "searcher";
        head.gender = 1;
        HeadManager.getInstance().getHeadInfos().add(head);
    }

    /** The emoticons-alone page lists the emoticons the server finds for the word that fit the user's heads (the footer row aside). */
    @Test
    public void emoticonPageListsTheServedEmoticonsForTheWord() throws Exception {
        giveTheUserAHead();
        pageList("happy", 2, SSSearchEmoticonFragment.class, 1);
    }

    /** The cartoons-alone page lists the cartoons found for the word below its head-count row (and above the footer). */
    @Test
    public void cartoonPageListsTheCartoonsFoundBelowItsHeadCountRow() throws Exception {
        RecyclerView list = pageList("happy", 3, SSSearchCartoonFragment.class, 2);
        assertTrue(list.getAdapter().getItemViewType(0) != list.getAdapter().getItemViewType(1));
    }

    /** The search screen's page of the given type, made by the pager only when its tab is selected after a new search. */
    private static BaseSearchFragment pageAfterANewSearch(String opening, String searched, int page, Class<? extends BaseSearchFragment> type) {
        EmoticonSearchActivity search = Robolectric.buildActivity(EmoticonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmoticonSearchActivity.class).putExtra("content", opening)).setup().visible().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(searched, true);
        ((ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (BaseSearchFragment) f;
        }
        return null;
    }

    /** Opened on "love", searched "happy", then the Emoticons tab: the page searches "happy", the word in the field. */
    @Test
    public void emoticonPageSearchesTheNewWord() {
        assertEquals("happy", pageAfterANewSearch("love", "happy", 2, SSSearchEmoticonFragment.class).currentShowSearchWord);
    }

    /** Opened on "love", searched "happy", then the Cartoons tab: the page searches "happy", the word in the field. */
    @Test
    public void cartoonPageSearchesTheNewWord() {
        assertEquals("happy", pageAfterANewSearch("love", "happy", 3, SSSearchCartoonFragment.class).currentShowSearchWord);
    }

    /** Opened on "love", Cartoons tapped, "party" searched, then the Posts tab: the page, made again by the pager, searches "party", the word in the field. */
    @Test
    public void postsPageSearchesTheNewWordWhenMadeAgain() throws Exception {
        // a head of the user's, so that the Emoticons page made beside Cartoons does not turn the screen to the posts
        giveTheUserAHead();
        EmoticonSearchActivity search = Robolectric.buildActivity(EmoticonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmoticonSearchActivity.class).putExtra("content", "love")).setup().visible().get();
        ViewPager pages = search.findViewById(R.id.viewPager);
        pages.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("party", true);
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment posts = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SocialSearchFragment && f.getView() != null) posts = f;
        }
        java.lang.reflect.Field word = SocialSearchFragment.class.getDeclaredField("searchContent");
        word.setAccessible(true);
        assertEquals("party", word.get(posts));
    }

    /** With no head of the user's, no found emoticon fits, and the emoticons page turns the screen to the posts. */
    @Test
    public void emoticonPageWithNothingThatFitsTurnsToThePosts() throws Exception {
        EmoticonSearchActivity search = Robolectric.buildActivity(EmoticonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmoticonSearchActivity.class).putExtra("content", "happy")).setup().visible().get();
        ViewPager pages = search.findViewById(R.id.viewPager);
        pages.setCurrentItem(2);
        TestWait.until(5000, () -> pages.getCurrentItem() == 1);
        assertTrue(pages.getCurrentItem() == 1);
    }

    /** A found comic that needs paying (the served "game" comic) opens the paywall on a tap. */
    @Test
    public void lockedComicFoundOpensThePaywall() throws Exception {
        EmoticonSearchActivity search = Robolectric.buildActivity(EmoticonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmoticonSearchActivity.class).putExtra("content", "game")).setup().visible().get();
        android.view.View[] comic = new android.view.View[1];
        TestWait.until(5000, () -> {
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                if (f instanceof SSSearchCEFragment && f.getView() != null) comic[0] = f.getView().findViewById(R.id.cartoon_gif_image);
            }
            return comic[0] != null;
        });
        comic[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity.class.getName().equals(
                shadowOf(search).getNextStartedActivity().getComponent().getClassName()));
    }
}

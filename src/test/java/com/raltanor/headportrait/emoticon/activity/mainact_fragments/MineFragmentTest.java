package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

// The home screen's Me tab: a signed-in user sees their profile and the posts the server replacement
// holds for them (Ann, one of its users); a guest sees the sign-in entry, which opens the sign-in.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.emoticon.fragment.FavoriteListFragment;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.aalogin.SSLoginLogicActivity;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Opens the home screen and its Me tab as the user's tap on the bottom bar does. */
    private static MainHomeActivity openMeTab() {
        MainHomeActivity activity = Robolectric.buildActivity(MainHomeActivity.class).setup().visible().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_main_mine);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aSignedInUserSeesTheirProfileAndTheirServedPosts() throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "ann");
        MainHomeActivity activity = openMeTab();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200 && !(shown.contains("Beach day") && shown.contains("1")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("Ann") && shown.contains("Drawing every day") && shown.contains("Beach day"));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_postnumbers)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_nologin).getVisibility());
    }

    @Test
    public void aGuestSeesTheSignInEntryWhichOpensTheSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        MainHomeActivity activity = openMeTab();
        View signIn = activity.findViewById(R.id.btn_nologin);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_my_userinfo).getVisibility());
        shadowOf(app).clearNextStartedActivities();
        signIn.performClick();
        assertEquals(SSLoginLogicActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A guest's tap on the Following count opens the sign-in, as the sign-in entry does. */
    @Test
    public void aGuestsTapOnTheFollowingCountOpensTheSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        MainHomeActivity activity = openMeTab();
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.ll_following).performClick();
        assertEquals(SSLoginLogicActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Me tab's favourite-emoticons page lists what the user keeps as favourites at the server. */
    @Test
    public void theFavouritesPageListsTheUsersFavourites() throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "ann");
        AppServer.start(0).store.insert("resFavorites", new com.alibaba.fastjson.JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId())
                .fluentPut("resNumber", "E0101").fluentPut("themeId", "2"));
        MainHomeActivity activity = openMeTab();
        FavoriteListFragment favourites = null;
        for (androidx.fragment.app.Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MineFragment) {
                favourites = ((MineFragment) tab).fragmentFav;
            }
        }
        androidx.recyclerview.widget.RecyclerView list = favourites.getView().findViewById(R.id.recyclerView);
        TestWait.until(5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    /** A guest on the Me tab who signs in on the older e-mail sign-in comes back to their profile. */
    @Test
    public void anOlderSignInShowsOnTheOpenMeTab() throws Exception {
        AppServer.start(0).store.insert("users", new com.alibaba.fastjson.JSONObject().fluentPut("loginType", "Email")
                .fluentPut("userName", "metab@example.org").fluentPut("password", "secret12").fluentPut("nickName", "Metab"));
        com.raltanor.headportrait.geturls.AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        MainHomeActivity activity = openMeTab();
        new com.raltanor.headportrait.set.request.LoginRequest(activity, "metab@example.org", "secret12",
                com.raltanor.headportrait.set.util.LoginRegisterType.Type.Email, null).request(new com.raltanor.headportrait.set.request.LoginRequest.ILoginInListener() {
            @Override
            public void succeed(com.raltanor.headportrait.set.entity.remote.LoginBean entity) {
            }

            @Override
            public void fail(com.raltanor.headportrait.set.entity.remote.LoginBean entity) {
            }
        });
        TestWait.until(5000, UserInfoManager::isLogin);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_nologin).getVisibility());
        assertEquals("Metab", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
    }

    /** The Me tab's own posts page, with five posts, lists each once. */
    @Test
    public void eachOfFivePostsIsListedOnce() throws Exception {
        androidx.recyclerview.widget.RecyclerView list = myPostsPage(5);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Post 4"));
    }

    /** The Me tab's own posts page, set to one column with the column button, shows its posts. */
    @Test
    public void myPostsInOneColumnShowTheirWords() throws Exception {
        androidx.recyclerview.widget.RecyclerView list = myPostsPage(3);
        View columns = ((android.app.Activity) list.getContext()).findViewById(R.id.rl_column_type);
        columns.performClick(); // three columns
        columns.performClick(); // one column
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("Post 2"));
    }

    /** The Me tab's own posts page, with 23 posts, shows the 23rd in its last row. */
    @Test
    public void theLastOfTwentyThreePostsIsListed() throws Exception {
        androidx.recyclerview.widget.RecyclerView list = myPostsPage(23);
        com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapter adapter =
                (com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapter) list.getAdapter();
        int lastRow = adapter.getItemCount() - 2;
        list.scrollToPosition(lastRow);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView words = list.findViewHolderForAdapterPosition(lastRow).itemView.findViewById(R.id.tv_content);
        assertEquals("Post 23", words.getText().toString());
    }

    /** Ann's own posts page on the Me tab, its list holding count copies of her post, with words "Post 1" to "Post count". */
    private static androidx.recyclerview.widget.RecyclerView myPostsPage(int count) throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "ann");
        MainHomeActivity activity = openMeTab();
        MineFragment me = (MineFragment) activity.getSupportFragmentManager().findFragmentByTag(MainHomeActivity.MINE_FRAGMENT_TAG);
        androidx.recyclerview.widget.RecyclerView list = me.fragmentMyContent.getView().findViewById(R.id.recycler_view);
        com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapter adapter =
                (com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapter) list.getAdapter();
        TestWait.until(5000, () -> !adapter.getList().isEmpty());
        com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem found = adapter.getList().get(0);
        adapter.getList().clear();
        for (int i = 1; i <= count; i++) {
            android.os.Parcel parcel = android.os.Parcel.obtain();
            found.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem post =
                    com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            post.setIntro("Post " + i);
            adapter.getList().add(post);
        }
        adapter.notifyDataSetChanged();
        return list;
    }

    /** Offline, the Me tab's own posts page says there is no network; its Retry, with the network back, lists the posts. */
    @Test
    public void myPostsOfflineOfferRetryThatListsThem() throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "ann");
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainHomeActivity activity = openMeTab();
        MineFragment me = (MineFragment) activity.getSupportFragmentManager().findFragmentByTag(MainHomeActivity.MINE_FRAGMENT_TAG);
        View page = me.fragmentMyContent.getView();
        TestWait.until(5000, () -> page.findViewById(R.id.btn_retry).isShown());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        page.findViewById(R.id.btn_retry).performClick();
        List<String> shown = new ArrayList<>();
        TestWait.until(5000, () -> {
            shown.clear();
            texts(page, shown);
            return shown.contains("Beach day");
        });
    }
}

package com.raltanor.headportrait.emoticon.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static FavoriteListFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FavoriteListFragment) return (FavoriteListFragment) f;
            FavoriteListFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** An emoticon the user liked (sent to the server as the like button does) is listed on the Me tab's favourites page. */
    @Test
    public void theMeTabsFavouritesListTheLikedEmoticon() throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "liker");
        RequestManage.Inst(RuntimeEnvironment.getApplication()).addFavoriteE("E0101");
        idle(40);

        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().visible().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_main_mine);
        TestWait.until(5000, () -> {
            FavoriteListFragment favourites = find(home.getSupportFragmentManager());
            return favourites != null && favourites.getView() != null
                    && ((RecyclerView) favourites.getView().findViewById(R.id.recyclerView)).getAdapter() != null
                    && ((RecyclerView) favourites.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0;
        });
    }

    private static FavoriteListFragmentC findCartoons(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FavoriteListFragmentC) return (FavoriteListFragmentC) f;
            FavoriteListFragmentC inner = findCartoons(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** A user who signs in with the Me tab open sees the cartoon favourites' own empty page, not the sign-in prompt. */
    @Test
    public void theMeTabsCartoonFavouritesFollowASignIn() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().visible().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_main_mine);
        String signInPrompt = home.getString(R.string.empty_message_1);
        TestWait.until(5000, () -> {
            FavoriteListFragmentC cartoons = findCartoons(home.getSupportFragmentManager());
            return cartoons != null && cartoons.getView() != null
                    && signInPrompt.equals(((TextView) cartoons.getView().findViewById(R.id.empty_content1)).getText().toString());
        });

        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "cartoonfan");
        String noFavourites = home.getString(R.string.empty_header_change_f);
        TestWait.until(5000, () -> noFavourites.equals(((TextView) findCartoons(home.getSupportFragmentManager())
                .getView().findViewById(R.id.empty_content1)).getText().toString()));
    }
}

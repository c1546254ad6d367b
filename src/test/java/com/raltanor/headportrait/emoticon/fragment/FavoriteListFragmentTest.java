package com.raltanor.headportrait.emoticon.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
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
            FavoriteListFragment favourites = find(home.getSupportFragmentManager(), FavoriteListFragment.class);
            return favourites != null && favourites.getView() != null
                    && ((RecyclerView) favourites.getView().findViewById(R.id.recyclerView)).getAdapter() != null
                    && ((RecyclerView) favourites.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0;
        });
    }

    /** A user who signs in with the Me tab open sees the cartoon favourites' own empty page, not the sign-in prompt. */
    @Test
    public void theMeTabsCartoonFavouritesFollowASignIn() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().visible().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_main_mine);
        String signInPrompt = home.getString(R.string.empty_message_1);
        TestWait.until(5000, () -> {
            FavoriteListFragmentC cartoons = find(home.getSupportFragmentManager(), FavoriteListFragmentC.class);
            return cartoons != null && cartoons.getView() != null
                    && signInPrompt.equals(((TextView) cartoons.getView().findViewById(R.id.empty_content1)).getText().toString());
        });

        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "cartoonfan");
        String noFavourites = home.getString(R.string.empty_header_change_f);
        TestWait.until(5000, () -> noFavourites.equals(((TextView) find(home.getSupportFragmentManager(), FavoriteListFragmentC.class)
                .getView().findViewById(R.id.empty_content1)).getText().toString()));
    }
}

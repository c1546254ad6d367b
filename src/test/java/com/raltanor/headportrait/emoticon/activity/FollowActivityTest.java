package com.raltanor.headportrait.emoticon.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.emoticon.fragment.follow.FollowerFragment;
import com.raltanor.headportrait.emoticon.fragment.follow.FollowingFragment;
import com.raltanor.headportrait.set.entity.local.RelationshipsBean;
import com.raltanor.networks.listeners.BaseReqListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertTrue;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static int signIn(String name) throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), name);
        return UserInfoManager.instance().getUserIntId();
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** "fan" follows "idol": opened from fan's Following counter the screen lists idol; from idol's Follower counter it lists fan. */
    @Test
    public void followingAndFollowerPagesListTheServedRelations() throws Exception {
        int idol = signIn("idol");
        int fan = signIn("fan");
        follow(idol);

        check(fan, "0", FollowingFragment.class, "idol");
        check(idol, "1", FollowerFragment.class, "fan");
    }

    /** Each row's button tells the signed-in user's relation to that user: one she follows, one who follows her back, one she doesn't follow back. */
    @Test
    public void rowsReadTheViewersRelationToEachUser() throws Exception {
        int mia = signIn("mia");
        int noa = signIn("noa");
        follow(mia);
        int lee = signIn("lee");
        follow(mia);
        signIn("mia");
        follow(noa);

        check(mia, "0", FollowingFragment.class, "noa", "ID:" + noa, "Following");
        check(mia, "1", FollowerFragment.class, "noa", "ID:" + noa, "Following");
        check(mia, "1", FollowerFragment.class, "lee", "ID:" + lee, "Follow back");
    }

    /** Turned, the screen builds its pages again for the same user: the Followers page still lists her follower. */
    @Test
    public void followersPageKeepsItsUserAfterARotation() throws Exception {
        int star = signIn("rotatedstar");
        signIn("rotatedfan");
        follow(star);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("name", "me").putExtra("follow", "1").putExtra("userId", star);
        ActivityController<FollowActivity> controller = Robolectric.buildActivity(FollowActivity.class, intent).setup().visible();
        TestWait.until(5000, () -> lists(controller.get(), "rotatedfan"));
        controller.recreate();
        TestWait.until(5000, () -> lists(controller.get(), "rotatedfan"));
    }

    private static boolean lists(FollowActivity screen, String name) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowerFragment && f.getView() != null && texts(f.getView(), new ArrayList<>()).contains(name)) return true;
        }
        return false;
    }

    /** A followed user's button reads "Following" at 4.5:1 or more on its light grey (#F7F7F7) on both pages. */
    @Test
    public void aFollowedUsersButtonIsReadable() throws Exception {
        int ivy = signIn("ivy");
        int oli = signIn("oli");
        follow(ivy);
        signIn("ivy");
        follow(oli);

        for (Class<? extends Fragment> page : Arrays.asList(FollowingFragment.class, FollowerFragment.class)) {
            View view = check(ivy, page == FollowingFragment.class ? "0" : "1", page, "oli", "ID:" + oli, "Following");
            TextView following = find(view, "Following");
            assertTrue(ColorUtils.calculateContrast(following.getCurrentTextColor(), 0xFFF7F7F7) >= 4.5);
        }
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Offline, the Followers page ends its refresh, so a pull can load it again. */
    @Test
    public void followersPageOfflineEndsItsRefresh() throws Exception {
        int me = signIn("offlinefan");
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("name", "me").putExtra("follow", "1").putExtra("userId", me);
        FollowActivity screen = Robolectric.buildActivity(FollowActivity.class, intent).setup().visible().get();
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        TestWait.until(5000, () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof FollowerFragment && f.getView() != null) return !((FollowerFragment) f).swipeLayout.isRefreshing();
            }
            return false;
        });
    }

    private static void follow(int userId) throws Exception {
        final boolean[] followed = {false};
        RequestManage.Inst(RuntimeEnvironment.getApplication()).getFollow(Robolectric.buildActivity(Activity.class).setup().get(), userId,
                UserInfoManager.instance().getUserToken(), new BaseReqListener<RelationshipsBean>() {
                    @Override
                    public void onSuccess(RelationshipsBean result) {
                        followed[0] = true;
                    }
                });
        TestWait.until(5000, () -> followed[0]);
    }

    private static View check(int userId, String follow, Class<? extends Fragment> page, String... row) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("name", "me").putExtra("follow", follow).putExtra("userId", userId);
        FollowActivity screen = Robolectric.buildActivity(FollowActivity.class, intent).setup().visible().get();
        final View[] shown = {null};
        TestWait.until(5000, () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null && Collections.indexOfSubList(texts(f.getView(), new ArrayList<>()), Arrays.asList(row)) >= 0) {
                    shown[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }
}

package com.raltanor.headportrait.emoticon.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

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
        final boolean[] followed = {false};
        RequestManage.Inst(RuntimeEnvironment.getApplication()).getFollow(Robolectric.buildActivity(Activity.class).setup().get(), idol,
                UserInfoManager.instance().getUserToken(), new BaseReqListener<RelationshipsBean>() {
                    @Override
                    public void onSuccess(RelationshipsBean result) {
                        followed[0] = true;
                    }
                });
        TestWait.until(5000, () -> followed[0]);

        check(fan, "0", FollowingFragment.class, "idol");
        check(idol, "1", FollowerFragment.class, "fan");
    }

    private static void check(int userId, String follow, Class<? extends Fragment> page, String listed) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("name", "me").putExtra("follow", follow).putExtra("userId", userId);
        FollowActivity screen = Robolectric.buildActivity(FollowActivity.class, intent).setup().visible().get();
        TestWait.until(5000, () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null && texts(f.getView(), new ArrayList<>()).contains(listed)) return true;
            }
            return false;
        });
    }
}

package com.raltanor.headportrait.emoticon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.ContentFragment;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renderutils.HeadGenderFixUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** The template pager pages through the served posts: its first page shows the post's author. */
    @Test
    public void pagesShowTheServedPostsAuthors() throws Exception {
        Set<String> authors = new HashSet<>();
        for (Object user : AppServer.start(0).store.table("users").toArray()) authors.add(((JSONObject) user).getString("nickName"));
        TemplateActivity screen = Robolectric.buildActivity(TemplateActivity.class).setup().visible().get();
        boolean shown = false;
        for (int i = 0; i < 200 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContentFragment && f.getView() != null) {
                    shown |= authors.contains(((TextView) f.getView().findViewById(R.id.tv_name)).getText().toString());
                }
            }
        }
        assertTrue(shown);
    }

    /** Turned, the screen builds its pages again: a page shows its post's author after the rotation too. */
    @Test
    public void pagesShowTheirPostsAfterARotation() throws Exception {
        ActivityController<TemplateActivity> controller = Robolectric.buildActivity(TemplateActivity.class).setup().visible();
        TestWait.until(5000, () -> !names(controller.get()).isEmpty());
        controller.recreate();
        TestWait.until(5000, () -> !names(controller.get()).isEmpty());
    }

    private static List<String> names(TemplateActivity screen) {
        List<String> names = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment && f.getView() != null && !name(f.getView()).isEmpty()) names.add(name(f.getView()));
        }
        return names;
    }

    /** A like on one post's page counts on that post only: the other posts' pages keep their counts. */
    @Test
    public void aLikeCountsOnTheLikedPostsPageOnly() throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "templateliker");
        TemplateActivity screen = Robolectric.buildActivity(TemplateActivity.class).setup().visible().get();
        List<View> pages = new ArrayList<>();
        TestWait.until(5000, () -> {
            pages.clear();
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContentFragment && f.getView() != null) pages.add(f.getView());
            }
            return pages.size() >= 2 && !name(pages.get(0)).equals(name(pages.get(1)));
        });
        View liked = pages.get(0);
        List<String> before = new ArrayList<>();
        for (View page : pages) before.add(likes(page));

        liked.findViewById(R.id.iv_fav).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotEquals(before.get(0), likes(liked));
        for (int i = 1; i < pages.size(); i++) {
            if (!name(pages.get(i)).equals(name(liked))) assertEquals(name(pages.get(i)), before.get(i), likes(pages.get(i)));
        }
    }

    /** A page's heads follow its genders: "NFF" with a man first takes him and two women, not three women. */
    @Test
    public void headsMatchingAllGendersWin() {
        List<HeadInfoBean> heads = new ArrayList<>();
        for (String uid : new String[]{"m0", "f1", "m2", "f3"}) {
            HeadInfoBean head = new HeadInfoBean();
            head.headUID = uid;
            head.gender = uid.startsWith("m") ? 0 : 1;
            head.isChecked = !uid.equals("m0");
            heads.add(head);
        }
        HeadManager.getInstance().setHeadInfos(heads);
        List<HeadInfoBean> picked = HeadGenderFixUtil.INSTANCE.getHeadsByGenders("NFF", 4, 0);
        assertEquals("m2", picked.get(0).headUID);
    }

    private static String name(View page) {
        return ((TextView) page.findViewById(R.id.tv_name)).getText().toString();
    }

    private static String likes(View page) {
        return ((TextView) page.findViewById(R.id.tv_likenumbers)).getText().toString();
    }
}

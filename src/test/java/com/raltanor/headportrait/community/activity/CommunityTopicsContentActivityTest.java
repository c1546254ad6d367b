package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.community.adapter.CommunitySpecificUserAdapter;
import com.raltanor.headportrait.community.adapter.CommunityTopicContentAdapter;
import com.raltanor.headportrait.community.customview.ImageViewItemCardController;
import com.raltanor.headportrait.community.fragment.CommunityTopicContentNewFragment;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.AppServer;

/**
 * A topic's posts, opened with the extras the topic list puts (CommunityTopicFragment): the newest
 * tab lists the topic's posts the server replacement holds.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTopicsContentActivityTest {

    @Test
    public void theNewestTabListsTheTopicsPosts() throws Exception {
        AppServer server = AppServer.start(0);
        int kai = server.store.insert("users", new JSONObject().fluentPut("userName", "kai@example.org").fluentPut("nickName", "Kai")).getIntValue("id");
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", kai).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")
                .fluentPut("content", "my cartoon")).getIntValue("id");
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        CommunityTopicsContentActivity topic = openTopicT1();
        CommunityTopicContentNewFragment newest = null;
        for (Fragment f : topic.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityTopicContentNewFragment) {
                newest = (CommunityTopicContentNewFragment) f;
            }
        }
        boolean listed = false;
        for (int i = 0; i < 200 && !listed; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            for (PostList p : newest.mTopicContentAdapter.mAlPostList) {
                listed |= ("" + post).equals(p.getPostUID());
            }
        }
        assertTrue(listed);
    }

    /** Topic T1's posts page (the activity A1). */
    private static CommunityTopicsContentActivity openTopicT1() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicsContentActivity.class)
                .putExtra("TOPIC_UID", "T1").putExtra("ACTIVE_UID", "A1").putExtra("PARAM_TOPIC_TITEL", "Topic")
                .putExtra("TAGICO_FIRE_COUNT", "10").putExtra("TAGICO_HOT_COUNT", "10");
        return Robolectric.buildActivity(CommunityTopicsContentActivity.class, open).setup().get();
    }

    static <T> T fragment(CommunityTopicsContentActivity topic, Class<T> kind) {
        for (Fragment f : topic.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return kind.cast(f);
            }
        }
        return null;
    }

    /** The hot tab (most praised first) and the follow tab (posts of the users one follows), as their pages are selected. */
    @Test
    public void theHotAndFollowTabsListTheirPosts() throws Exception {
        AppServer server = AppServer.start(0);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "tabs7");
        int me = UserInfoManager.instance().getUserIntId();
        int mia = server.store.insert("users", new JSONObject().fluentPut("userName", "mia7@example.org").fluentPut("nickName", "Mia")).getIntValue("id");
        int quiet = server.store.insert("posts", new JSONObject().fluentPut("userId", mia).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")
                .fluentPut("content", "quiet one")).getIntValue("id");
        int liked = server.store.insert("posts", new JSONObject().fluentPut("userId", mia).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")
                .fluentPut("content", "liked one")).getIntValue("id");
        server.store.insert("praises", new JSONObject().fluentPut("postId", liked).fluentPut("userId", me));
        server.store.insert("praises", new JSONObject().fluentPut("postId", liked).fluentPut("userId", mia)); // more than the catalog's praised post
        server.store.insert("follows", new JSONObject().fluentPut("userId", me).fluentPut("targetUserId", mia));
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        CommunityTopicsContentActivity topic = openTopicT1();
        ViewPager pages = topic.findViewById(R.id.topic_content_viewpager);
        pages.setCurrentItem(1);
        java.util.List<PostList> hot = fragment(topic, com.raltanor.headportrait.community.fragment.CommunityTopicContentHotFragment.class).mTopicContentAdapter.mAlPostList;
        TestWait.until(5000, () -> hot.size() >= 2);
        assertEquals("" + liked, hot.get(0).getPostUID());

        pages.setCurrentItem(2);
        java.util.List<PostList> followed = fragment(topic, com.raltanor.headportrait.community.fragment.CommunityTopicContentFollowFragment.class).mTopicContentAdapter.mAlPostList;
        boolean listed = false;
        for (int i = 0; i < 200 && !listed; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            for (PostList p : followed) {
                listed |= ("" + quiet).equals(p.getPostUID());
            }
        }
        assertTrue(listed);
    }

    /** The follow tab of a topic lists the followed users' posts in that topic, not their posts in other topics. */
    @Test
    public void theFollowTabListsOnlyTheTopicsPosts() throws Exception {
        AppServer server = AppServer.start(0);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "tabs8");
        int lea = server.store.insert("users", new JSONObject().fluentPut("userName", "lea8@example.org").fluentPut("nickName", "Lea")).getIntValue("id");
        int here = server.store.insert("posts", new JSONObject().fluentPut("userId", lea).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")).getIntValue("id");
        int elsewhere = server.store.insert("posts", new JSONObject().fluentPut("userId", lea).fluentPut("topicUid", "T3").fluentPut("activeUid", "A3")).getIntValue("id");
        server.store.insert("follows", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId()).fluentPut("targetUserId", lea));
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());

        CommunityTopicsContentActivity topic = openTopicT1();
        ((ViewPager) topic.findViewById(R.id.topic_content_viewpager)).setCurrentItem(2);
        java.util.List<PostList> followed = fragment(topic, com.raltanor.headportrait.community.fragment.CommunityTopicContentFollowFragment.class).mTopicContentAdapter.mAlPostList;
        TestWait.until(5000, () -> followed.stream().anyMatch(p -> p.getPostUID().equals("" + here)));
        assertTrue(followed.stream().noneMatch(p -> p.getPostUID().equals("" + elsewhere)));
    }

    /** A post's author avatar opens the author's space, which shows their name and lists their posts (Bea's three). */
    @Test
    public void theAuthorsAvatarOpensTheirSpaceWithNameAndPosts() throws Exception {
        AppServer server = AppServer.start(0);
        int bea = server.store.insert("users", new JSONObject().fluentPut("userName", "bea@example.org").fluentPut("nickName", "Bea")).getIntValue("id");
        for (String words : new String[]{"first", "second", "third"}) {
            server.store.insert("posts", new JSONObject().fluentPut("userId", bea).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1").fluentPut("content", words));
        }
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        CommunityTopicsContentActivity topic = openTopicT1();
        CommunityTopicContentNewFragment newest = fragment(topic, CommunityTopicContentNewFragment.class);
        TestWait.until(5000, () -> newest.mListview.findViewById(R.id.topiccontent_user_icon) != null);
        newest.mListview.findViewById(R.id.topiccontent_user_icon).performClick(); // the newest post, Bea's
        Intent space = shadowOf(topic).getNextStartedActivity();
        CommunitySpecificUserActivity user = Robolectric.buildActivity(CommunitySpecificUserActivity.class, space).setup().get();
        TestWait.until(5000, () -> "Bea".equals(((android.widget.TextView) user.findViewById(R.id.specific_user_name)).getText().toString()));
        android.widget.HeaderViewListAdapter posts = (android.widget.HeaderViewListAdapter) ((android.widget.ListView) user.findViewById(R.id.specific_user_listview)).getAdapter();
        assertEquals(3, ((CommunitySpecificUserAdapter) posts.getWrappedAdapter()).userDataList.size());
    }

    /** A GIF post shows the GIF's own first frame in the topic's list and, its picture tapped, on its post page. */
    @Test
    public void aGifPostShowsItsOwnFrameInTheListAndOnItsPage() throws Exception {
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        AppServer server = AppServer.start(0);
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", 1).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")
                .fluentPut("content", "a red disc").fluentPut("images", new JSONArray().fluentAdd("res/C0127.gif"))).getIntValue("id");
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        CommunityTopicsContentActivity topic = openTopicT1();
        CommunityTopicContentNewFragment newest = fragment(topic, CommunityTopicContentNewFragment.class);
        View[] row = new View[1];
        TestWait.until(5000, () -> {
            for (int i = 0; i < newest.mListview.getChildCount(); i++) {
                Object tag = newest.mListview.getChildAt(i).getTag();
                if (tag instanceof CommunityTopicContentAdapter.ViewHolder && ("" + post).equals(((CommunityTopicContentAdapter.ViewHolder) tag).postList.getPostUID())) {
                    row[0] = newest.mListview.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        ImageView cell = row[0].findViewById(R.id.item_controller_cachedimageview);
        TestWait.until(5000, () -> showsTheFirstFrameOfC0127(cell));

        View tapped = cell;
        while (!(tapped instanceof ImageViewItemCardController)) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        CommunityTopicCommentActivity page = Robolectric.buildActivity(CommunityTopicCommentActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        TestWait.until(5000, () -> showsTheFirstFrameOfC0127(page.findViewById(R.id.community_comment_show_pic_iv)));
    }

    /** res/C0127.gif's first frame (48x48): a red disc (#E0402A) on white; its second frame is a yellow bar. */
    private static boolean showsTheFirstFrameOfC0127(ImageView view) {
        if (view == null || !(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        android.graphics.Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getWidth() == 48 && shown.getHeight() == 48 && shown.getPixel(24, 24) == 0xFFE0402A && shown.getPixel(0, 0) == 0xFFFFFFFF;
    }
}

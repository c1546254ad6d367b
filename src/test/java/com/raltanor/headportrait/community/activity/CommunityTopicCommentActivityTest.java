package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.utils.bases.ScreenConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.AppServer;

/**
 * A post's comment page, opened with the extras the topic's post list puts: it shows the comments
 * the server replacement holds, and a comment typed and sent reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTopicCommentActivityTest {

    @Test
    public void showsThePostsCommentsAndSendsANewOne() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "commenter7");
        int author = server.store.insert("users", new JSONObject().fluentPut("userName", "poster7@example.org").fluentPut("nickName", "Poster")).getIntValue("id");
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", author).fluentPut("topicUid", "T7").fluentPut("activeUid", "A7")
                .fluentPut("content", "my avatar")).getIntValue("id");
        server.store.insert("postComments", new JSONObject().fluentPut("postId", post).fluentPut("userId", author).fluentPut("content", "first!").fluentPut("floor", 1));

        CommunityTopicCommentActivity page = openPost("T7", "A7", post);
        ListView list = page.findViewById(R.id.topic_comment_listview);
        ListAdapter rows = list.getAdapter();
        int first = list.getHeaderViewsCount() + 1; // the post itself is the adapter's first row
        TestWait.until(5000, () -> rows.getCount() > first + list.getFooterViewsCount());
        TextView shown = rows.getView(first, null, new FrameLayout(page)).findViewById(R.id.topic_comment_item_content);
        assertEquals("first!", shown.getText().toString().trim());

        ((EditText) page.findViewById(R.id.community_et_edittext)).setText("nice one");
        page.findViewById(R.id.community_et_ok).performClick();
        int me = UserInfoManager.instance().getUserIntId();
        TestWait.until(5000, () -> server.store.count("postComments", c -> c.getIntValue("postId") == post && c.getIntValue("userId") == me
                && "nice one".equals(c.getString("content"))) == 1);
    }

    /** The picture of a post opens at the screen's width (the image cache keeps it where StatFs says the storage has room). */
    @Test
    public void showsThePostsPictureAtTheScreensWidth() throws Exception {
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "viewer7");
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", 1).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")
                .fluentPut("content", "with a picture").fluentPut("images", new JSONArray().fluentAdd("res/C0122.png"))).getIntValue("id");

        CommunityTopicCommentActivity page = openPost("T1", "A1", post);
        TestWait.until(5000, () -> {
            View picture = page.findViewById(R.id.community_comment_show_pic_iv);
            return picture != null && picture.getLayoutParams().width == ScreenConstants.getScreenWidth();
        });
    }

    /** A tap on another user's comment, anywhere on its row, makes it the reply target; the reply, sent, shows "Reply Talker: " once the post is reopened. */
    @Test
    public void aTapOnACommentRowRepliesToIt() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "replier7");
        int author = server.store.insert("users", new JSONObject().fluentPut("userName", "talker7@example.org").fluentPut("nickName", "Talker")).getIntValue("id");
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", author).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")
                .fluentPut("content", "my avatar")).getIntValue("id");
        server.store.insert("postComments", new JSONObject().fluentPut("postId", post).fluentPut("userId", author).fluentPut("content", "first!").fluentPut("floor", 1));

        CommunityTopicCommentActivity page = openPost("T1", "A1", post);
        ListView list = page.findViewById(R.id.topic_comment_listview);
        int first = list.getHeaderViewsCount() + 1;
        TestWait.until(5000, () -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, new FrameLayout(page));
        View target = row.findViewById(R.id.community_comment_item_layout);
        View words = row.findViewById(R.id.topic_comment_item_content);
        while (words != null && words != target) {
            words = words.getParent() instanceof View ? (View) words.getParent() : null;
        }
        assertEquals(target, words); // the tap target holds the comment's words, not a bare strip beside them
        target.performClick();
        EditText box = page.findViewById(R.id.community_et_edittext);
        assertEquals(page.getString(R.string.community_comment_reply) + " Talker: ", box.getHint().toString());

        box.setText("thanks");
        page.findViewById(R.id.community_et_ok).performClick();
        TestWait.until(5000, () -> server.store.count("postComments", c -> c.getIntValue("postId") == post) == 2);
        ListView reopened = openPost("T1", "A1", post).findViewById(R.id.topic_comment_listview);
        TestWait.until(5000, () -> reopened.getAdapter().getCount() > first + 1 + reopened.getFooterViewsCount());
        TextView reply = reopened.getAdapter().getView(first + 1, null, new FrameLayout(page)).findViewById(R.id.topic_comment_item_content);
        assertEquals(page.getString(R.string.community_comment_reply) + " Talker: thanks", reply.getText().toString().trim());
    }

    /** Opens a post of a topic's statuses as the topic's list does. */
    private static CommunityTopicCommentActivity openPost(String topic, String active, int post) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityTopicCommentActivity.class)
                .putExtra("PARAM_TOPIC_STATUS", 1).putExtra("TOPIC_UID", topic).putExtra("ACTIVE_UID", active)
                .putExtra("IS_COMMENT", false).putExtra("POST_UID", "" + post).putExtra("POST_TYPE", "NORMAL");
        return Robolectric.buildActivity(CommunityTopicCommentActivity.class, open).setup().get();
    }

    private static Drawable praiseMark(CommunityTopicCommentActivity page) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the praise animation, after which the mark is redrawn
        android.widget.ImageView mark = page.findViewById(R.id.topic_content_commenticon_icon_praise);
        return mark == null ? null : mark.getDrawable();
    }

    /** Under the topic's hot count (the server's topicTags) the praise mark reads LIKE, and LIKED once praised; a post at it shows the served fire picture. */
    @Test
    public void thePraiseMarkReadsLikeThenLikedAndTheServedFireOnceHot() throws Exception {
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "praiser7");
        int quiet = server.store.insert("posts", new JSONObject().fluentPut("userId", 1).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")).getIntValue("id");
        int hot = server.store.insert("posts", new JSONObject().fluentPut("userId", 1).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")).getIntValue("id");
        for (int fan = 1; fan <= server.store.catalog.getJSONObject("topicTags").getIntValue("HotPraisedCount"); fan++) {
            server.store.insert("praises", new JSONObject().fluentPut("postId", hot).fluentPut("userId", fan));
        }
        CommunityTopicCommentActivity page = openPost("T1", "A1", quiet);
        TestWait.until(5000, () -> praiseMark(page) != null && shadowOf(praiseMark(page)).getCreatedFromResId() == R.drawable.like);
        page.findViewById(R.id.topic_comment_head_item_praise_layout).performClick();
        TestWait.until(5000, () -> shadowOf(praiseMark(page)).getCreatedFromResId() == R.drawable.like_selected);

        CommunityTopicCommentActivity hotPage = openPost("T1", "A1", hot);
        TestWait.until(5000, () -> praiseMark(hotPage) instanceof BitmapDrawable && ((BitmapDrawable) praiseMark(hotPage)).getBitmap().getWidth() == 96); // res/tag_fire.png as served
    }

    /** A praise the page didn't know of (given elsewhere while it was open) is taken back by the tap (59020): the count goes down, not up. */
    @Test
    public void aPraiseTakenBackLowersTheCount() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "unpraiser7");
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", 1).fluentPut("topicUid", "T1").fluentPut("activeUid", "A1")).getIntValue("id");
        server.store.insert("praises", new JSONObject().fluentPut("postId", post).fluentPut("userId", 1));
        server.store.insert("praises", new JSONObject().fluentPut("postId", post).fluentPut("userId", 2));
        CommunityTopicCommentActivity page = openPost("T1", "A1", post);
        TestWait.until(5000, () -> page.findViewById(R.id.topic_comment_praisetv_count) != null
                && "2".equals(((TextView) page.findViewById(R.id.topic_comment_praisetv_count)).getText().toString()));
        server.store.remove("praises", x -> x.getIntValue("postId") == post && x.getIntValue("userId") == 2);
        server.store.insert("praises", new JSONObject().fluentPut("postId", post).fluentPut("userId", UserInfoManager.instance().getUserIntId()));
        page.findViewById(R.id.topic_comment_head_item_praise_layout).performClick();
        TestWait.until(5000, () -> praiseMark(page) != null && !"2".equals(((TextView) page.findViewById(R.id.topic_comment_praisetv_count)).getText().toString()));
        assertEquals("1", ((TextView) page.findViewById(R.id.topic_comment_praisetv_count)).getText().toString());
    }
}

package com.raltanor.headportrait.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLParser;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.template.customview.TemplateComplaintDialog;
import com.raltanor.headportrait.template.customview.customrecyclerview.XRecyclerPullToZoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateCommentActivityTest {

    /**
     * The older comment page of a post, opened to comment, loads the post from the server and opens
     * its comment box.
     */
    @Test
    public void thePostLoadsAndItsCommentBoxOpens() throws Exception {
        AppServer server = AppServer.start(0);
        int author = server.store.insert("users", new JSONObject().fluentPut("userName", "poster@example.org").fluentPut("nickName", "Poster")).getIntValue("id");
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", author).fluentPut("content", "My new avatar")).getIntValue("id");
        AllJsonURLParser.xmlParser(null); // the older services' addresses, which the app loads at its start

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TemplateCommentActivity.class).putExtra("POST_UID", "" + post).putExtra("IS_COMMENT", true);
        TemplateCommentActivity page = Robolectric.buildActivity(TemplateCommentActivity.class, open).setup().get();
        TestWait.until(5000, () -> page.findViewById(R.id.community_topic_comment_comment).getVisibility() == View.VISIBLE);
        ListView list = page.findViewById(R.id.topic_comment_listview);
        assertTrue(list.getAdapter().getCount() > 0);
    }

    /** The title bar stays clear over the post's picture while the list is scrolled only a little (it fades in past half the screen's width). */
    @Test
    public void theTitleBarStaysClearOverThePictureWhenScrolledALittle() throws Exception {
        AppServer server = AppServer.start(0);
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", 1).fluentPut("content", "With a picture")
                .fluentPut("images", new com.alibaba.fastjson.JSONArray().fluentAdd("res/C0122.png"))).getIntValue("id");
        AllJsonURLParser.xmlParser(null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TemplateCommentActivity.class).putExtra("POST_UID", "" + post);
        TemplateCommentActivity page = Robolectric.buildActivity(TemplateCommentActivity.class, open).setup().visible().get();
        ListView list = page.findViewById(R.id.topic_comment_listview);
        TestWait.until(5000, () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.setSelectionFromTop(list.getHeaderViewsCount(), -20); // the post's head row, 20 px up
        TestWait.until(5000, () -> list.getFirstVisiblePosition() == list.getHeaderViewsCount());
        assertEquals("", ((android.widget.TextView) page.findViewById(R.id.community_comment_topic_texts)).getText().toString());
    }

    /** A signed-in user's comment reaches the server under that user and joins the page's list. */
    @Test
    public void aSentCommentReachesTheServerUnderTheSignedInUser() throws Exception {
        AppServer server = AppServer.start(0);
        int author = server.store.insert("users", new JSONObject().fluentPut("userName", "template-poster@example.org").fluentPut("nickName", "Poster")).getIntValue("id");
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", author).fluentPut("content", "My new avatar")).getIntValue("id");
        AllJsonURLParser.xmlParser(null);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "template-commenter");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TemplateCommentActivity.class).putExtra("POST_UID", "" + post).putExtra("IS_COMMENT", true);
        TemplateCommentActivity page = Robolectric.buildActivity(TemplateCommentActivity.class, open).setup().get();
        TestWait.until(5000, () -> page.findViewById(R.id.community_topic_comment_comment).getVisibility() == View.VISIBLE);
        ListView list = page.findViewById(R.id.topic_comment_listview);
        int rows = list.getAdapter().getCount();
        ((EditText) page.findViewById(R.id.community_topic_comment_content_et)).setText("Love it & more +1");
        page.findViewById(R.id.community_topic_comment_send_content_et).performClick();

        TestWait.until(5000, () -> server.store.count("postComments", c -> c.getIntValue("postId") == post) == 1);
        JSONObject comment = server.store.where("postComments", c -> c.getIntValue("postId") == post).get(0);
        assertEquals("Love it & more +1", comment.getString("content"));
        assertEquals(UserInfoManager.instance().getUserIntId(), comment.getIntValue("userId"));
        TestWait.until(5000, () -> list.getAdapter().getCount() == rows + 1);
    }

    /** Under the hot count the post's praise mark shows (no praises yet) and reads LIKE, and LIKED once the signed-in user praises it. */
    @Test
    public void thePraiseMarkReadsLikeThenLiked() throws Exception {
        AppServer server = AppServer.start(0);
        int post = server.store.insert("posts", new JSONObject().fluentPut("userId", 1).fluentPut("content", "Praise me")).getIntValue("id");
        AllJsonURLParser.xmlParser(null);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "template-praiser");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TemplateCommentActivity.class).putExtra("POST_UID", "" + post);
        TemplateCommentActivity page = Robolectric.buildActivity(TemplateCommentActivity.class, open).setup().get();
        TestWait.until(5000, () -> page.findViewById(R.id.topic_content_commenticon_icon_praise) != null && page.findViewById(R.id.topic_content_commenticon_icon_praise).isShown()
                && shadowOf(((android.widget.ImageView) page.findViewById(R.id.topic_content_commenticon_icon_praise)).getDrawable()).getCreatedFromResId() == R.drawable.activity_unlike);
        page.findViewById(R.id.topic_comment_head_item_praise_layout).performClick();
        TestWait.until(5000, () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the praise animation
            return shadowOf(((android.widget.ImageView) page.findViewById(R.id.topic_content_commenticon_icon_praise)).getDrawable()).getCreatedFromResId() == R.drawable.activity_like;
        });
    }

    /** The menu of the user's own post shows and hands a tap on its top row to its listener. */
    @Test
    public void theOwnPostMenuHandsItsTopRowTapToItsListener() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateComplaintDialog menu = new TemplateComplaintDialog(screen) { };
        final int[] taps = {0};
        menu.setType(TemplateComplaintDialog.COMPLAINT_DIALOG_TYPE.MINE);
        menu.setClickListener(new TemplateComplaintDialog.TemplateComplaintClickListener() {
            @Override
            public void onTopClick() {
                taps[0]++;
            }

            @Override
            public void onMidClick() {
            }

            @Override
            public void onDownClick() {
            }
        });
        menu.show();
        menu.findViewById(R.id.btn_template_top).performClick();
        assertEquals(1, taps[0]);
    }

    /** Pulling the pull-to-zoom list down stretches the picture above it, and letting go gives the picture back its height. */
    @Test
    public void aPullStretchesThePictureAboveTheListAndLettingGoRestoresIt() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(screen);
        page.setOrientation(LinearLayout.VERTICAL);
        View picture = new View(screen);
        page.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
        XRecyclerPullToZoom list = new XRecyclerPullToZoom(screen, null);
        list.setZoomView(picture);
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        screen.setContentView(page);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 110, 0));
        assertTrue(picture.getLayoutParams().height > 200);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 110, 0));
        assertEquals(200, picture.getLayoutParams().height);
    }
}

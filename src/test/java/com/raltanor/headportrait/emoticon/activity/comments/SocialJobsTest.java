package com.raltanor.headportrait.emoticon.activity.comments;

// The social jobs through the server replacement: comments, reports, likers, messages, another
// user's space, notification switches, search by emoticon, a post's detail.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.aa_complaints.ComplaintsAct;
import com.raltanor.headportrait.aanewrequest.SSConstants;
import com.raltanor.headportrait.aanewrequest.SSRequestClient;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.anewrequests.serverbeans.comment.AddCommentBean;
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentResponse;
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyResponse;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSendBean;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SimpleSocialAuthor;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;
import com.raltanor.headportrait.emoticon.activity.message.MessageListActivity;
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialFavUtil;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.listeners.BaseReqListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** Signs in as the sign-in screens do, and publishes one work as the share screen does; its id. */
    /** The post detail, opened by id as a message opens it. */
    private static com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct openPostPage(int postId) {
        // the home fills the share platforms' table at its start
        com.raltanor.headportrait.share.view.HShareListview.syncShareTable();
        return Robolectric.buildActivity(
                com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct.class)
                        .putExtra("id", postId).putExtra("actionId", 3)).setup().get();
    }

    private static int signInAndPublish(String name) throws InterruptedException {
        return signInAndPublish(name, 0);
    }

    /** As above, the work made from the post remixOf (0: from none). */
    private static int signInAndPublish(String name, int remixOf) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TestAccounts.signIn(app, name);
        SocialSendBean work = new SocialSendBean();
        work.setToken(UserInfoManager.instance().getUserToken());
        work.setIntro("a work to talk about");
        work.setRemixById(remixOf);
        work.setPreviewImgFileKey("social/C0120_48x48.png"); // the served preview of C0120, its size in its name
        SocialSend_ResourceItem item = new SocialSend_ResourceItem();
        item.setResourceCode("C0120");
        item.setResourceType(1);
        work.getItems().add(item);
        final int[] id = {0};
        final boolean[] saved = {false};
        SSRequestClient.newBuilder().setConstants(SSConstants.SaveComposition).setJsonObj("key", work)
                .listener(new BaseReqListener<AddCommentBean>() {
                    @Override
                    public void onSuccess(AddCommentBean result) {
                        id[0] = result.response;
                        saved[0] = true;
                    }
                }).build().startRequest();
        TestWait.until(5000, () -> saved[0]);
        return id[0];
    }

    /** The signed-in user's comment on the post, once the server has it. */
    private static void addComment(int postId, String text) throws InterruptedException {
        final boolean[] added = {false};
        RequestManage.Inst(RuntimeEnvironment.getApplication()).AddCommentPost(postId, UserInfoManager.instance().getUserToken(), text, new BaseReqListener<AddCommentBean>() {
            @Override
            public void onSuccess(AddCommentBean result) {
                added[0] = true;
            }
        });
        TestWait.until(5000, () -> added[0]);
    }

    /** A reply of the signed-in user to a comment of the post. */
    private static void addReply(int postId, int commentId, String text) throws InterruptedException {
        final boolean[] replied = {false};
        RequestManage.Inst(RuntimeEnvironment.getApplication()).ReplyCommentPost(commentId, UserInfoManager.instance().getUserToken(), text, postId, new BaseReqListener<com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyCommentBean>() {
            @Override
            public void onSuccess(com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyCommentBean result) {
                replied[0] = true;
            }
        });
        TestWait.until(5000, () -> replied[0]);
    }

    /** The comment sheet of the post. */
    private static CommentListActivity openCommentSheet(int postId) {
        SocialItem post = new SocialItem();
        post.setId(postId);
        post.setAuthor(new SimpleSocialAuthor());
        return Robolectric.buildActivity(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("item", post)).setup().get();
    }

    /** The comment sheet of a post with comments, once its first page has come, laid out on a 1080 x 1920 screen. */
    private static CommentListActivity openCommentSheetWithComments(int postId) throws InterruptedException {
        CommentListActivity activity = openCommentSheet(postId);
        TestWait.until(5000, () -> !activity.adapter.getList().isEmpty());
        RecyclerView list = activity.recycler_view;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    /** The comment sheet: text sent from its input shows first in the list and the server lists it for the post. */
    @Test
    public void aCommentSentShowsFirstAndIsServedForThePost() throws Exception {
        int postId = signInAndPublish("commenter");
        CommentListActivity activity = openCommentSheet(postId);
        TestWait.until(5000, () -> !activity.isLoading()); // the first page (no comments yet) has come: arriving later, it would clear the comment sent
        shadowOf(Looper.getMainLooper()).idle();
        activity.rl_comment.performClick();
        InputTextMsgDialog input = (InputTextMsgDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("Nice one");
        input.findViewById(R.id.tv_send).performClick();
        final boolean[] shown = {false};
        TestWait.until(5000, () -> !activity.adapter.getList().isEmpty());
        assertEquals("Nice one", activity.adapter.getList().get(0).getContent());

        final CommentResponse[] served = new CommentResponse[1];
        SSDataProvider.INSTANCE.requestCompositionComments(activity, postId, 10, "", new BaseReqListener<CommentResponse>() {
            @Override
            public void onSuccess(CommentResponse result) {
                served[0] = result;
                shown[0] = true;
            }
        });
        TestWait.until(5000, () -> shown[0]);
        assertEquals("Nice one", served[0].getData().get(0).getContent());
    }

    /** A comment sent on a post with more comments than the first page reports the post's count, one more, to the feeds. */
    @Test
    public void aCommentSentBeforeAllPagesLoadReportsThePostsCount() throws Exception {
        int postId = signInAndPublish("counter");
        for (int i = 1; i <= 12; i++) {
            addComment(postId, "Comment " + i);
        }
        SocialItem post = new SocialItem();
        post.setId(postId);
        post.setAuthor(new SimpleSocialAuthor());
        post.setCommentCount(12); // as the feed lists the post
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("item", post)).setup().get();
        TestWait.until(5000, () -> !activity.isLoading() && activity.adapter.getList().size() == 10); // the first page
        activity.rl_comment.performClick();
        InputTextMsgDialog input = (InputTextMsgDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("One more");
        input.findViewById(R.id.tv_send).performClick();
        Intent[] told = new Intent[1];
        TestWait.until(5000, () -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (SocialFavUtil.Action_Comment.equals(sent.getAction())) {
                    told[0] = sent;
                }
            }
            return told[0] != null;
        });
        assertEquals(13, told[0].getIntExtra("comment", 0));
    }

    /** Deleting one's comment asks first, with its title, message, Cancel and Delete; Delete removes it here and on the server. */
    @Test
    public void aCommentIsDeletedAfterItsConfirmation() throws Exception {
        int postId = signInAndPublish("deleter");
        addComment(postId, "Too hasty");
        CommentListActivity activity = openCommentSheetWithComments(postId);
        activity.recycler_view.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete comment", ((TextView) ask.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Do you want to delete this comment?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Cancel", ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Delete", ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestWait.until(5000, () -> activity.adapter.getList().isEmpty());
        assertTrue(activity.adapter.getList().isEmpty());

        final CommentResponse[] served = new CommentResponse[1];
        SSDataProvider.INSTANCE.requestCompositionComments(activity, postId, 10, "", new BaseReqListener<CommentResponse>() {
            @Override
            public void onSuccess(CommentResponse result) {
                served[0] = result;
            }
        });
        TestWait.until(5000, () -> served[0] != null);
        assertTrue(served[0].getData().isEmpty());
    }

    /** The comment sheet of a post with more comments than one page: a first page that fits the sheet asks for the next, so all are listed. */
    @Test
    public void aFirstPageOfCommentsThatFitsTheSheetLoadsTheNext() throws Exception {
        int postId = signInAndPublish("pager");
        for (int i = 1; i <= 13; i++) {
            addComment(postId, "Comment " + i);
        }
        CommentListActivity activity = openCommentSheetWithComments(postId); // the ten rows of the first page all show
        TestWait.until(5000, () -> activity.adapter.getList().size() == 13);
        assertEquals(13, activity.adapter.getList().size());
        assertEquals("Comment 1", activity.adapter.getList().get(12).getContent());
    }

    /** The comment sheet opened offline: its failed load ends, so a later scroll or footer tap can load again. */
    @Test
    public void aCommentSheetOpenedOfflineEndsItsLoad() throws Exception {
        int postId = signInAndPublish("offlinereader");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CommentListActivity activity = openCommentSheet(postId);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        TestWait.until(5000, () -> !activity.isLoading());
    }

    /** The served replies of a comment. */
    private static java.util.List<com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem> servedReplies(int commentId) throws InterruptedException {
        final ReplyResponse[] served = new ReplyResponse[1];
        SSDataProvider.INSTANCE.requestReplyComments(RuntimeEnvironment.getApplication(), commentId, 100, "", new BaseReqListener<ReplyResponse>() {
            @Override
            public void onSuccess(ReplyResponse result) {
                served[0] = result;
            }
        });
        TestWait.until(5000, () -> served[0] != null);
        return served[0].getData();
    }

    /** The sheet's Reply on a reply sends the words to that reply's thread: the server keeps them under the comment, to the reply's writer. */
    @Test
    public void aReplyToAReplyIsServedUnderItsComment() throws Exception {
        int postId = signInAndPublish("threader");
        addComment(postId, "First thought");
        CommentListActivity activity = openCommentSheetWithComments(postId);
        com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem comment = activity.adapter.getList().get(0);
        addReply(postId, comment.getId(), "A reply");
        com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem reply = servedReplies(comment.getId()).get(0);
        CommentAdapter.CommentHolder holder = (CommentAdapter.CommentHolder) activity.recycler_view.findViewHolderForAdapterPosition(0);
        activity.adapter.getListener().onClickReply2(reply, comment, holder);
        InputTextMsgDialog input = (InputTextMsgDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("A reply to the reply");
        input.findViewById(R.id.tv_send).performClick();
        TestWait.until(5000, () -> !activity.isReplying());
        java.util.List<com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem> replies = servedReplies(comment.getId());
        assertEquals(2, replies.size());
        assertEquals("A reply to the reply", replies.get(0).getContent());
    }

    /** A Reply on a reply dropped unsent, then Reply on another comment: the words go under that comment, to its writer. */
    @Test
    public void aReplyAfterADroppedReplyToAReplyAnswersTheCommentTapped() throws Exception {
        int postId = signInAndPublish("nicewriter");
        addComment(postId, "Bo was here");
        addComment(postId, "Nice!");
        CommentListActivity activity = openCommentSheetWithComments(postId);
        com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem nice = activity.adapter.getList().get(0);
        com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem was = activity.adapter.getList().get(1);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "annreplier");
        addReply(postId, was.getId(), "Me too");
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "jonreplier");
        activity.adapter.getListener().onClickReply2(servedReplies(was.getId()).get(0), was, (CommentAdapter.CommentHolder) activity.recycler_view.findViewHolderForAdapterPosition(1));
        ShadowDialog.getLatestDialog().dismiss(); // dropped, as the input's Back does
        ((CommentAdapter.CommentHolder) activity.recycler_view.findViewHolderForAdapterPosition(0)).getTv_reply().performClick();
        InputTextMsgDialog input = (InputTextMsgDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("Jon to Nice");
        input.findViewById(R.id.tv_send).performClick();
        TestWait.until(5000, () -> !activity.isReplying());
        java.util.List<com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem> replies = servedReplies(nice.getId());
        assertEquals(1, replies.size());
        assertEquals(nice.getFromUser().getUserId(), replies.get(0).getToUser().getUserId());
    }

    /** A reply of one's own, its Delete confirmed: it goes from the comment's replies, here and on the server. */
    @Test
    public void aReplyIsDeletedAfterItsConfirmation() throws Exception {
        int postId = signInAndPublish("unreplier");
        addComment(postId, "Said once");
        CommentListActivity activity = openCommentSheetWithComments(postId);
        com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem comment = activity.adapter.getList().get(0);
        addReply(postId, comment.getId(), "Said twice");
        CommentAdapter.CommentHolder holder = (CommentAdapter.CommentHolder) activity.recycler_view.findViewHolderForAdapterPosition(0);
        holder.getTv_reply_search().performClick(); // shows the replies
        TestWait.until(5000, () -> holder.getMList().size() == 1);
        holder.getAdapter().getListener().onClickDelete(holder.getMList().get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestWait.until(5000, () -> holder.getMList().isEmpty());
        assertTrue(servedReplies(comment.getId()).isEmpty());
    }

    /** The report screen: without a reason it stays; with one the report goes out and the screen closes. */
    @Test
    public void aReportNeedsAReasonAndThenClosesTheScreen() throws Exception {
        int postId = signInAndPublish("reporter");
        ComplaintsAct activity = Robolectric.buildActivity(ComplaintsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplaintsAct.class).putExtra("id", postId).putExtra("fromPage", "1")).setup().get();
        activity.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.isFinishing());
        ((CheckBox) activity.findViewById(R.id.cb2)).performClick();
        ((TextView) activity.findViewById(R.id.et_content)).setText("not for children");
        activity.findViewById(R.id.btn_send).performClick();
        TestWait.until(5000, () -> activity.isFinishing());
        assertTrue(activity.isFinishing());
    }

    /** Typing inside a report note already at its 280 characters drops the typed character, not the note's end. */
    @Test
    public void typingInsideAFullReportNoteKeepsItsEnd() {
        ComplaintsAct activity = Robolectric.buildActivity(ComplaintsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplaintsAct.class).putExtra("id", 1).putExtra("fromPage", "1")).setup().get();
        EditText note = activity.findViewById(R.id.et_content);
        String full = "a".repeat(279) + "z";
        note.setText(full);
        note.getText().insert(0, "X");
        assertEquals(full, note.getText().toString());
    }

    /** Signs in as name, publishes a work and likes it; its id. */
    private static int likedPost(String name) throws Exception {
        int postId = signInAndPublish(name);
        RequestManage.Inst(RuntimeEnvironment.getApplication()).requestLikeComposition("" + postId, true);
        for (int i = 0; i < 200 && AppServer.start(0).store.count("likes", l -> l.getIntValue("compositionId") == postId) == 0; i++) {
            Thread.sleep(25); // the like has no listener: wait until the server holds it, before the sheet asks for the likers
        }
        shadowOf(Looper.getMainLooper()).idle();
        return postId;
    }

    /** The likers sheet of a post, opened as the post's likes count opens it. */
    private static com.raltanor.headportrait.emoticon.activity.socialsacts.ActLikeUsers4Social openLikersSheet(int postId) {
        return Robolectric.buildActivity(
                com.raltanor.headportrait.emoticon.activity.socialsacts.ActLikeUsers4Social.class,
                new Intent(RuntimeEnvironment.getApplication(), com.raltanor.headportrait.emoticon.activity.socialsacts.ActLikeUsers4Social.class)
                        .putExtra("id", postId)).setup().get();
    }

    /** The likers sheet: a user who liked the post is listed under it. */
    @Test
    public void aLikerIsListedOnThePostsLikersSheet() throws Exception {
        com.raltanor.headportrait.emoticon.activity.socialsacts.ActLikeUsers4Social activity = openLikersSheet(likedPost("liker"));
        TestWait.until(5000, () -> !activity.getUserList().isEmpty());
        assertEquals("liker", activity.getUserList().get(0).getNickName());
    }

    /** The likers sheet opened with no network says so and offers Retry; Retry, with the network back, lists the likers. */
    @Test
    public void theLikersSheetOfflineOffersRetryThatListsTheLikers() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        int postId = likedPost("offlineliker");
        network.setActiveNetworkInfo(null);
        com.raltanor.headportrait.emoticon.activity.socialsacts.ActLikeUsers4Social activity = openLikersSheet(postId);
        assertTrue(activity.getBottomSheetDialog().isShowing());
        assertEquals(activity.getString(R.string.empty_no_netwrok), ((TextView) activity.getBottomSheetDialog().findViewById(R.id.empty_content1)).getText().toString());
        View retry = activity.getBottomSheetDialog().findViewById(R.id.btn_retry);
        assertTrue(retry.isShown());
        network.setActiveNetworkInfo(online);
        retry.performClick();
        TestWait.until(5000, () -> !activity.getUserList().isEmpty());
        assertEquals("offlineliker", activity.getUserList().get(0).getNickName());
    }

    /** The messages screen, as the signed-in user opens it. */
    private static MessageListActivity openMessages() {
        return Robolectric.buildActivity(MessageListActivity.class).setup().get();
    }

    /** The messages screen: a comment that another user left on my post reaches me as a comment message. */
    @Test
    public void aCommentOnMyPostReachesMyMessages() throws Exception {
        int postId = signInAndPublish("author");
        signInAndPublish("visitor");
        addComment(postId, "Love it");
        signInAndPublish("author");
        MessageListActivity activity = openMessages();
        TestWait.until(5000, () -> !activity.getMNewList().isEmpty());
        assertEquals("visitor", activity.getMNewList().get(0).getSenderName());
        assertEquals(postId, activity.getMNewList().get(0).getObjectId());
        // the row reads as a comment (action 2), and a tap on it opens the post
        activity.recycler_view.measure(1080, 1920);
        activity.recycler_view.layout(0, 0, 1080, 1920);
        android.view.View row = activity.recycler_view.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("visitor\u00a0" + activity.getString(R.string.feed_comment), ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        row.findViewById(R.id.ll_item).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct.class.getName(), post.getComponent().getClassName());
        assertEquals(postId, post.getIntExtra("id", 0));
    }

    /** The messages screen: the messages another user saw here before do not show to me when I sign in on the same phone. */
    @Test
    public void anotherUsersMessagesDoNotShowInMine() throws Exception {
        int postId = signInAndPublish("seenauthor");
        signInAndPublish("seenvisitor");
        addComment(postId, "Seen it");
        signInAndPublish("seenauthor");
        MessageListActivity authors = openMessages();
        TestWait.until(5000, () -> !authors.getMNewList().isEmpty());
        signInAndPublish("seenvisitor");
        MessageListActivity visitors = openMessages();
        TestWait.until(5000, () -> !visitors.swipe_layout.isRefreshing());
        assertEquals(0, visitors.getMNewList().size());
        assertEquals(View.VISIBLE, visitors.ll_empty.getVisibility());
    }

    /** The messages title: its right button opens the notification settings, whose title's back closes them. */
    @Test
    public void theMessagesTitleOpensTheNotificationSettings() throws Exception {
        signInAndPublish("bellringer");
        MessageListActivity messages = openMessages();
        assertTrue(messages.titleView.getMenu().findItem(R.id.action_toolbar_right).isVisible());
        assertEquals(messages.getString(R.string.home_settings), messages.titleView.getMenu().findItem(R.id.action_toolbar_right).getTitle().toString());
        messages.titleView.getMenu().performIdentifierAction(R.id.action_toolbar_right, 0);
        Intent settings = shadowOf(messages).getNextStartedActivity();
        assertEquals(com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity.class.getName(), settings.getComponent().getClassName());
        com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity notifications =
                Robolectric.buildActivity(com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity.class, settings).setup().get();
        for (int i = 0; i < notifications.titleView.getChildCount(); i++) {
            if (notifications.titleView.getChildAt(i) instanceof android.widget.ImageButton) {
                notifications.titleView.getChildAt(i).performClick(); // the title's back arrow
            }
        }
        assertTrue(notifications.isFinishing());
    }

    /** The messages title's back arrow closes the messages. */
    @Test
    public void theMessagesBackArrowClosesThem() throws Exception {
        signInAndPublish("backarrow");
        MessageListActivity messages = openMessages();
        for (int i = 0; i < messages.titleView.getChildCount(); i++) {
            if (messages.titleView.getChildAt(i) instanceof android.widget.ImageButton) {
                messages.titleView.getChildAt(i).performClick(); // the toolbar's navigation button
            }
        }
        assertTrue(messages.isFinishing());
    }

    /** Another user's space: opened with their id, it shows their name and id from the server. */
    @Test
    public void anotherUsersSpaceShowsTheirProfile() throws Exception {
        signInAndPublish("spaceowner");
        int ownerId = UserInfoManager.instance().getUserIntId();
        signInAndPublish("spacevisitor");
        android.app.Activity activity = Robolectric.buildActivity(
                com.raltanor.headportrait.emoticon.activity.socialsacts.OtherUsersSpaceAct.class,
                new Intent(RuntimeEnvironment.getApplication(), com.raltanor.headportrait.emoticon.activity.socialsacts.OtherUsersSpaceAct.class)
                        .putExtra("userId", ownerId)).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_username);
        TestWait.until(5000, () -> !name.getText().toString().isEmpty());
        assertEquals("spaceowner", name.getText().toString());
        assertEquals("ID: " + ownerId, ((TextView) activity.findViewById(R.id.tv_userid)).getText().toString());
    }

    /** Another user's space, recreated as after a rotation, holds one profile, still theirs. */
    @Test
    public void anotherUsersSpaceRecreatedStillShowsTheirProfileOnce() throws Exception {
        signInAndPublish("turnedowner");
        int ownerId = UserInfoManager.instance().getUserIntId();
        signInAndPublish("turnedvisitor");
        org.robolectric.android.controller.ActivityController<com.raltanor.headportrait.emoticon.activity.socialsacts.OtherUsersSpaceAct> space = Robolectric.buildActivity(
                com.raltanor.headportrait.emoticon.activity.socialsacts.OtherUsersSpaceAct.class,
                new Intent(RuntimeEnvironment.getApplication(), com.raltanor.headportrait.emoticon.activity.socialsacts.OtherUsersSpaceAct.class)
                        .putExtra("userId", ownerId)).setup();
        space.recreate();
        int profiles = 0;
        for (androidx.fragment.app.Fragment f : space.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment) profiles++;
        }
        assertEquals(1, profiles);
        TextView name = (TextView) space.get().findViewById(R.id.tv_username);
        TestWait.until(5000, () -> "turnedowner".equals(name.getText().toString()));
    }

    /** The notification settings: a switch turned off is stored, and the screen opened again shows it off. */
    @Test
    public void aNotificationSwitchTurnedOffStaysOff() throws Exception {
        com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity first = openNotificationSettings("quietuser");
        first.sm_follow.performClick();
        TestWait.until(5000, () -> !first.getB_follow());
        com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity again =
                Robolectric.buildActivity(com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity.class).setup().get();
        TestWait.until(5000, () -> !again.getB_follow());
        assertTrue(!again.sm_follow.isChecked());
        assertTrue(again.sm_comment.isChecked());
    }

    /** The notification settings: a switch tapped with no network stays as the server has it. */
    @Test
    public void aNotificationSwitchTappedOfflineStaysOn() throws Exception {
        com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity activity = openNotificationSettings("offlineswitch");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sm_comment.performClick();
        boolean putBack = TestWait.reached(2000, () -> activity.sm_comment.isChecked());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertTrue(putBack);
        assertTrue(activity.getB_comment());
    }

    /** The social search by emoticon: a post made with the emoticon is listed by the search screen's adapter. */
    @Test
    public void aSearchByEmoticonListsThePostsMadeWithIt() throws Exception {
        int postId = signInAndPublish("searcher");
        android.app.Activity activity = Robolectric.buildActivity(
                com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchAct.class,
                new Intent(RuntimeEnvironment.getApplication(), com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchAct.class)
                        .putExtra("data", new com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchIntentData("C0120"))).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapter4Search adapter =
                (com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapter4Search) list.getAdapter();
        boolean found = false;
        for (int i = 0; i < 200 && !found; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            for (SocialItem item : adapter.getList()) {
                found |= item.getId() == postId;
            }
        }
        assertTrue(found);
    }

    /** Six posts found: the search screen's list shows each of them once, and its last row. */
    @Test
    public void sixPostsFoundAreAllListed() throws Exception {
        signInAndPublish("sixfound");
        android.app.Activity activity = Robolectric.buildActivity(
                com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchAct.class,
                new Intent(RuntimeEnvironment.getApplication(), com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchAct.class)
                        .putExtra("data", new com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchIntentData("C0120"))).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapter4Search adapter =
                (com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapter4Search) list.getAdapter();
        TestWait.until(5000, () -> !adapter.getList().isEmpty());
        SocialItem found = adapter.getList().get(0);
        adapter.getList().clear();
        for (int i = 0; i < 6; i++) {
            adapter.getList().add(found);
        }
        adapter.notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertTrue(list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1) != null);
        int rows = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows += list.findViewHolderForAdapterPosition(i) instanceof com.raltanor.headportrait.emoticon.holder.socials.SocialHolder4Search ? 1 : 0;
        }
        assertEquals(6, rows);
    }

    /** The post detail, opened by id as a message opens it: the post's words and its author from the server. */
    @Test
    public void aPostOpenedByIdShowsItsWordsAndAuthor() throws Exception {
        int postId = signInAndPublish("detailauthor");
        com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct activity = openPostPage(postId);
        TextView words = activity.binding.textView2;
        TestWait.until(5000, () -> !words.getText().toString().isEmpty());
        assertEquals("a work to talk about", words.getText().toString());
        assertEquals("detailauthor", activity.binding.textView6.getText().toString());
    }

    /** The post detail's sources strip: it shows each source's cartoon, and a tap on one opens the cartoon share screen with a head row for the cartoon's one person. */
    @Test
    public void aSourceTappedOpensTheCartoonShareScreen() throws Exception {
        int postId = signInAndPublish("sourceauthor");
        com.raltanor.renders.local.HeadInfoBean head = new com.raltanor.renders.local.HeadInfoBean();
        head.headUID = "headA";
        com.raltanor.headportrait.changebody.operators.HeadManager.getInstance().addHead(head, true);
        com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct activity = openPostPage(postId);
        RecyclerView sources = activity.binding.recyclerView2;
        TestWait.until(5000, () -> sources.getAdapter() != null && sources.getAdapter().getItemCount() > 0);
        sources.measure(1080, 1920);
        sources.layout(0, 0, 1080, 1920);
        android.view.View cartoon = sources.getChildAt(0).findViewById(R.id.gif_image);
        assertTrue(cartoon.isShown() && cartoon.getHeight() > 0);
        cartoon.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        android.app.Activity screen = Robolectric.buildActivity(com.raltanor.headportrait.emoticon.activity.CartoonShareActivity.class, share).setup().get();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_head_change)).getAdapter().getItemCount());
    }

    /** The post page's top row: its back arrow and its share button show with a size, and the arrow closes the page. */
    @Test
    public void aPostsBackArrowShowsAndClosesThePage() throws Exception {
        int postId = signInAndPublish("arrowauthor");
        com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct activity = openPostPage(postId);
        TestWait.until(5000, () -> !activity.binding.textView2.getText().toString().isEmpty());
        android.view.View root = activity.binding.getRoot();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(activity.binding.imageView10.getWidth() > 0 && activity.binding.imageView10.getHeight() > 0);
        assertTrue(activity.binding.imageView14.getWidth() > 0 && activity.binding.imageView14.getHeight() > 0);
        activity.binding.imageView14.performClick();
        assertTrue(activity.isFinishing());
    }

    /** A GIF post's page (the served "Party time") opens without the Video / JPG choice: that choice redraws the remix, so it comes with Remix, once the remix's background is there. */
    @Test
    public void aGifPostsPageOffersVideoOrJpgOnlyWithItsRemix() throws Exception {
        com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct activity = openPostPage(202);
        TestWait.until(5000, () -> !activity.binding.textView2.getText().toString().isEmpty());
        assertEquals("Party time", activity.binding.textView2.getText().toString());
        assertTrue(!activity.binding.tvVideo.isShown() && !activity.binding.tvJpg.isShown());
    }

    /** A remixed post's page scrolls: below its remixes row, the sources strip's creator header and card come whole into view, and the card opens its source. */
    @Test
    public void aRemixedPostsPageScrollsToItsSources() throws Exception {
        int original = signInAndPublish("remixsource");
        int remix = signInAndPublish("remixer", original);
        com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct activity = openPostPage(remix);
        RecyclerView sources = activity.binding.recyclerView2;
        TestWait.until(5000, () -> activity.binding.lvRemixed.getAdapter() != null && sources.getAdapter() != null && sources.getAdapter().getItemCount() > 1);
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        android.view.View root = activity.binding.getRoot();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(screen.widthPixels, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(screen.heightPixels, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        android.view.ViewGroup page = (android.view.ViewGroup) activity.binding.linearLayout1.getParent();
        for (android.view.View shown : new android.view.View[]{sources.getChildAt(0).findViewById(R.id.iv_logo_source), sources.getChildAt(1).findViewById(R.id.cv_dil)}) {
            shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
            android.graphics.Rect at = new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight());
            page.offsetDescendantRectToMyCoords(shown, at);
            assertTrue(shown.getHeight() > 0 && at.top >= page.getScrollY() && at.bottom <= page.getScrollY() + page.getHeight());
        }
        sources.getChildAt(1).findViewById(R.id.gif_image).performClick();
        assertEquals(com.raltanor.headportrait.emoticon.activity.CartoonShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs in as the user and opens the notification settings once its first answers are in. */
    private com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity openNotificationSettings(String user) throws Exception {
        signInAndPublish(user);
        com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity activity =
                Robolectric.buildActivity(com.raltanor.headportrait.emoticon.activity.message.NotificationsActivity.class).setup().get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}

package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.community.db.CommunityDatabaseTool;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheTable;
import com.raltanor.headportrait.community.db.CommunityNotificationQueryParamBean;
import com.raltanor.headportrait.community.db.IMNotificationJSONCacheTable;
import com.raltanor.headportrait.community.db.SystemNotificationJSONCacheTable;
import com.raltanor.headportrait.community.requestsendbean.MessageSendUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetUserMessageRequestSendMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.NotificationDynamicBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.Row;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.CsMessage;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.NotificationSystemBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.SystemNotification;
import com.raltanor.headportrait.ecommerce.im.service.IMSocketService;
import com.raltanor.headportrait.ecommerce.im.util.IMNotificationController;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * The community's notifications as the polling keeps them in the local cache: the notification
 * screen opened on its community tab lists them once the polling reports, the history lists the
 * read ones only, and the clear screen deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityNotificationScreensTest {

    private int me;

    /** Signs in as the sign-in screens do, and caches a follower's notice per name (read or not). */
    @Before
    public void signInWithNotices() throws Exception {
        AppServer.start(0);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "reader");
        me = UserInfoManager.instance().getUserIntId();
        CommunityNotificationJSONCacheTable table = (CommunityNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool()
                .getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.CommunityNotificationCacheTable);
        String[] names = {"Old fan", "New fan"};
        for (int i = 0; i < names.length; i++) {
            CommunityNotificationJSONCacheBean notice = new CommunityNotificationJSONCacheBean();
            notice.row_id = "fan" + me + i;
            notice.UID = "" + me;
            notice.ServerTime = BigDecimal.valueOf(1000 + i);
            notice.unReadCount = i; // the newer one is unread
            notice.json_value = new JSONObject().fluentPut("actionType", 6)
                    .fluentPut("content", new JSONObject().fluentPut("NickName", names[i]).fluentPut("UserId", "" + i).toJSONString()).toJSONString();
            table.insert(notice);
        }
    }

    private static String name(Activity screen, ListView list, int row) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, new FrameLayout(screen))
                .findViewById(R.id.notification_comment_username)).getText().toString();
    }

    @Test
    public void theCommunityTabListsTheNotices() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityNotificationActivity.class).putExtra(CommunityNotificationActivity.LABLE_TYPE, 3);
        CommunityNotificationActivity screen = Robolectric.buildActivity(CommunityNotificationActivity.class, open).setup().get();
        // as the polling does once it has stored new notices
        MessageManager.GetInstance().startQueryMessage();
        TestWait.until(5000, () -> screen.dynamicNotificationFragment.myCommunityMsgListAdapter.getCount() == 2);
        assertEquals("New fan", name(screen, screen.dynamicNotificationFragment.mListView, 0));
    }

    @Test
    public void theClearScreenDeletesTheCommunityNoticesOnceConfirmed() throws Exception {
        CommunityNotificationClearActivity clear = Robolectric.buildActivity(CommunityNotificationClearActivity.class).setup().get();
        clear.findViewById(R.id.clear_comm_msgs).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CommunityNotificationJSONCacheTable table = (CommunityNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool()
                .getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.CommunityNotificationCacheTable);
        CommunityNotificationQueryParamBean mine = new CommunityNotificationQueryParamBean();
        mine.type = CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_ALL;
        mine.UID = "" + me;
        TestWait.until(5000, () -> table.query(mine).isEmpty());
    }

    @Test
    public void theHistoryListsTheReadNoticesOnly() throws Exception {
        CommunityNotificationHistoryActivity history = Robolectric.buildActivity(CommunityNotificationHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.community_notification_history_list);
        TestWait.until(5000, () -> history.myMsgListAdapter.getCount() == 1);
        assertEquals("Old fan", name(history, list, 0));
        assertEquals(android.view.View.VISIBLE, history.findViewById(R.id.community_notification_history_clear).getVisibility());
    }

    /** The history's clear asks first: its Cancel leaves the history as it is, its OK deletes it. */
    @Test
    public void theHistorysCancelKeepsItAndOkClearsIt() throws Exception {
        CommunityNotificationHistoryActivity history = Robolectric.buildActivity(CommunityNotificationHistoryActivity.class).setup().get();
        TestWait.until(5000, () -> history.myMsgListAdapter.getCount() == 1);
        history.findViewById(R.id.community_notification_history_clear).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(history.getString(R.string.delete_history_message), shadowOf(ask).getTitle().toString());
        android.widget.Button cancel = ask.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(history.getString(R.string.cancel), cancel.getText().toString());
        cancel.performClick();
        assertEquals(null, history.deleteHistoryMsgsTask);

        history.findViewById(R.id.community_notification_history_clear).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestWait.until(5000, () -> history.myMsgListAdapter.getCount() == 0);
    }

    @Test
    public void aTapOnAReadCommentNoticeOpensItsPost() throws Exception {
        CommunityNotificationJSONCacheBean notice = new CommunityNotificationJSONCacheBean();
        notice.row_id = "comment" + me;
        notice.UID = "" + me;
        notice.ServerTime = BigDecimal.valueOf(2000);
        notice.json_value = new JSONObject().fluentPut("actionType", 5).fluentPut("content", new JSONObject().fluentPut("NickName", "Critic")
                .fluentPut("UserId", "41").fluentPut("PostUid", "4242").fluentPut("Comment", "nice").toJSONString()).toJSONString();
        ((CommunityNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool()
                .getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.CommunityNotificationCacheTable)).insert(notice);
        CommunityNotificationHistoryActivity history = Robolectric.buildActivity(CommunityNotificationHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.community_notification_history_list);
        TestWait.until(5000, () -> history.myMsgListAdapter.getCount() == 2);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, new FrameLayout(history)).findViewById(R.id.layout_parent).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(CommunityTopicCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4242", opened.getStringExtra("POST_UID"));
    }

    /**
     * Another user's praise of and comment on the user's post, fetched when the IM socket tells of them, show on the
     * community tab with their words; the comment opens its post once the jump has fetched the post's topic.
     */
    @Test
    public void aTapOnACommentNoticeOpensItsPostInItsTopic() throws Exception {
        int post = likedAndCommented("T2", "A2", "critic", "nice");
        // the IM socket's word that dynamic notices wait, as the socket service hands it on
        GetUserMessageRequestSendMessageBean word = new GetUserMessageRequestSendMessageBean();
        word.messageCount = 2;
        word.notificationType = GetUserMessageRequestSendMessageBean.notificationType_Dynamic;
        IMNotificationController.getInstance().new IMUserMessageBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("IM_MESSAGE_GET_ACTION").putExtra("GETMESSAGEVALUE", word));
        CommunityNotificationActivity screen = communityTabListing("critic", "nice");
        ListView list = screen.dynamicNotificationFragment.mListView;
        list.getAdapter().getView(list.getHeaderViewsCount() + rows(screen, list).indexOf("critic nice"), null, new FrameLayout(screen))
                .findViewById(R.id.layout_parent).performClick();
        TestWait.until(5000, () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommunityTopicCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("" + post, opened.getStringExtra("POST_UID"));
        assertEquals("A2", opened.getStringExtra("ACTIVE_UID"));
        assertEquals("Summer emoticons", opened.getStringExtra("PARAM_TOPIC_TITEL"));
    }

    /** A praise and a comment made while the post's author is not connected reach the community tab once the author's IM socket binds. */
    @Test
    public void noticesMadeWhileAwayArriveWhenTheSocketBinds() throws Exception {
        likedAndCommented("T1", "A1", "away-fan", "missed you");
        ServiceController<IMSocketService> socket = Robolectric.buildService(IMSocketService.class, new Intent().putExtra("CONNECTTYPE", "CONNECT")).create().startCommand(0, 1);
        try {
            Intent[] word = new Intent[1];
            TestWait.until(7500, () -> {
                for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if ("IM_MESSAGE_GET_ACTION".equals(i.getAction())) {
                        word[0] = i;
                    }
                }
                return word[0] != null;
            });
            // the app's receiver of the socket's word, as it is registered while signed in
            IMNotificationController.getInstance().new IMUserMessageBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), word[0]);
            communityTabListing("away-fan", "missed you");
        } finally {
            socket.destroy();
        }
    }

    /** A post of the user's in the given topic and activity, which another user (by name) likes and comments on; its id. */
    private int likedAndCommented(String topic, String activity, String other, String comment) throws Exception {
        server.Store store = AppServer.start(0).store;
        int post = store.insert("posts", new JSONObject().fluentPut("userId", me).fluentPut("topicUid", topic)
                .fluentPut("activeUid", activity).fluentPut("content", "sunny")).getIntValue("id");
        int by = store.account("MOBPHONE", other).getIntValue("id");
        store.insert("praises", new JSONObject().fluentPut("postId", post).fluentPut("userId", by));
        store.insert("postComments", new JSONObject().fluentPut("postId", post).fluentPut("userId", by).fluentPut("content", comment).fluentPut("floor", 1));
        com.raltanor.headportrait.geturls.AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        return post;
    }

    /** The community tab, once it lists the other user's comment and like. */
    private static CommunityNotificationActivity communityTabListing(String other, String comment) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityNotificationActivity.class).putExtra(CommunityNotificationActivity.LABLE_TYPE, 3);
        CommunityNotificationActivity screen = Robolectric.buildActivity(CommunityNotificationActivity.class, open).setup().get();
        ListView list = screen.dynamicNotificationFragment.mListView;
        TestWait.until(5000, () -> {
            MessageManager.GetInstance().startQueryMessage();
            return rows(screen, list).contains(other + " " + comment) && rows(screen, list).contains(other + " " + screen.getString(R.string.profile_likedyou));
        });
        return screen;
    }

    /** Each community row as "name words". */
    private static java.util.List<String> rows(Activity screen, ListView list) {
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, new FrameLayout(screen));
            shown.add(((TextView) row.findViewById(R.id.notification_comment_username)).getText() + " "
                    + ((TextView) row.findViewById(R.id.notification_comment_content)).getText());
        }
        return shown;
    }

    /** A read follower's notice names no post: its row does nothing, its avatar opens the follower's page. */
    @Test
    public void aFollowerNoticeInTheHistoryOpensTheFollowerFromItsAvatarOnly() throws Exception {
        CommunityNotificationHistoryActivity history = Robolectric.buildActivity(CommunityNotificationHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.community_notification_history_list);
        TestWait.until(5000, () -> history.myMsgListAdapter.getCount() == 1);
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, new FrameLayout(history));
        row.findViewById(R.id.layout_parent).performClick();
        assertEquals(null, shadowOf(history).getNextStartedActivity());
        row.findViewById(R.id.notification_comment_usericon).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(CommunitySpecificUserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("0", opened.getStringExtra("USER_UID"));
    }

    /** The chat tab, where the screen opens while a chat is unread, lists the cached chat sessions. */
    @Test
    public void theChatTabListsTheCachedSessions() throws Exception {
        CommunityNotificationJSONCacheBean chat = new CommunityNotificationJSONCacheBean();
        chat.row_id = "chat" + me;
        chat.UID = "" + me;
        chat.senderID = "55";
        chat.ServerTime = BigDecimal.valueOf(3000);
        chat.unReadCount = 1; // the screen opens on the chats while one is unread
        chat.json_value = new JSONObject().fluentPut("sender", "55").fluentPut("sessionId", "s55").fluentPut("lastMessageContent", "see you")
                .fluentPut("userInfo", new JSONObject().fluentPut("NickName", "Ivy").fluentPut("UserId", 55)).toJSONString();
        ((IMNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool()
                .getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.IMNotificationTable)).insert(chat);
        CommunityNotificationActivity screen = Robolectric.buildActivity(CommunityNotificationActivity.class).setup().get();
        // as the polling does, again and again: a query that comes while the screen's load runs is dropped
        TestWait.until(5000, () -> {
            MessageManager.GetInstance().startQueryMessage();
            return screen.chatNotificationFragment.myEcommerceMsgListAdapter.getCount() == 1;
        });
        assertEquals("see you", text(screen, screen.chatNotificationFragment.mListView, R.id.notification_text));
    }

    /** A cached chat whose text can't be read is left out, and the chat tab lists the others. */
    @Test
    public void anUnreadableCachedChatIsLeftOut() throws Exception {
        CommunityNotificationJSONCacheBean broken = new CommunityNotificationJSONCacheBean();
        broken.row_id = "broken" + me;
        broken.UID = "" + me;
        broken.senderID = "56";
        broken.ServerTime = BigDecimal.valueOf(4000);
        broken.json_value = "not json {";
        ((IMNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool()
                .getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.IMNotificationTable)).insert(broken);
        theChatTabListsTheCachedSessions();
    }

    /** The system tab lists the cached system notices (beside those the server has for the user). */
    @Test
    public void theSystemTabListsTheCachedNotices() throws Exception {
        CommunityNotificationJSONCacheBean system = new CommunityNotificationJSONCacheBean();
        system.row_id = "system" + me;
        system.UID = "" + me;
        system.ServerTime = BigDecimal.valueOf(3000);
        system.json_value = new JSONObject().fluentPut("actionType", 9)
                .fluentPut("content", new JSONObject().fluentPut("PushContent", "The spring contest is over").toJSONString()).toJSONString();
        ((SystemNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool()
                .getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.SystemNotificationTable)).insert(system);
        // the system tab asks the server for new notices first, by the older services' settings as the splash screen loads them
        com.raltanor.headportrait.geturls.AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityNotificationActivity.class).putExtra(CommunityNotificationActivity.LABLE_TYPE, 2);
        CommunityNotificationActivity screen = Robolectric.buildActivity(CommunityNotificationActivity.class, open).setup().get();
        // as the polling does, again and again: a query that comes while the screen's load runs is dropped
        TestWait.until(5000, () -> {
            MessageManager.GetInstance().startQueryMessage();
            return texts(screen, screen.systemNotificationFragment.mListView).contains("The spring contest is over");
        });
    }

    /** System notices fetched beside a customer service line of subject 2 are kept and listed all the same. */
    @Test
    public void systemNoticesBesideAServiceLineOfSubject2AreListed() throws Exception {
        NotificationSystemBean fetched = new NotificationSystemBean();
        fetched.csMessage = new CsMessage();
        fetched.csMessage.sender = 7;
        fetched.csMessage.lastMessageContent = "42(,)2(,)Ann(,)Thanks";
        SystemNotification notice = new SystemNotification();
        notice.messageID = "contest" + me;
        notice.actionType = 9;
        notice.startTime = BigDecimal.valueOf(3000);
        notice.content = new JSONObject().fluentPut("PushContent", "The spring contest is over").toJSONString();
        fetched.systemNotification.add(notice);
        MessageSendUtil.insertData(fetched, false);
        com.raltanor.headportrait.geturls.AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityNotificationActivity.class).putExtra(CommunityNotificationActivity.LABLE_TYPE, 2);
        CommunityNotificationActivity screen = Robolectric.buildActivity(CommunityNotificationActivity.class, open).setup().get();
        TestWait.until(5000, () -> {
            MessageManager.GetInstance().startQueryMessage();
            return texts(screen, screen.systemNotificationFragment.mListView).contains("The spring contest is over");
        });
    }

    /** The server's system notice, once cleared on the clear screen, is not listed when the system tab opens again. */
    @Test
    public void aClearedSystemNoticeStaysCleared() throws Exception {
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "clearer");
        com.raltanor.headportrait.geturls.AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityNotificationActivity.class).putExtra(CommunityNotificationActivity.LABLE_TYPE, 2);
        CommunityNotificationActivity screen = Robolectric.buildActivity(CommunityNotificationActivity.class, open).setup().get();
        TestWait.until(5000, () -> {
            MessageManager.GetInstance().startQueryMessage();
            return texts(screen, screen.systemNotificationFragment.mListView).contains("Welcome to the community!");
        });

        Robolectric.buildActivity(CommunityNotificationClearActivity.class).setup().get().findViewById(R.id.clear_sys_msgs).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CommunityNotificationQueryParamBean mine = new CommunityNotificationQueryParamBean();
        mine.type = CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_ALL;
        mine.UID = "" + UserInfoManager.instance().getUserIntId();
        TestWait.until(5000, () -> ((SystemNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool()
                .getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.SystemNotificationTable)).query(mine).isEmpty());

        CommunityNotificationActivity again = Robolectric.buildActivity(CommunityNotificationActivity.class, open).setup().get();
        assertEquals(false, TestWait.reached(3000, () -> {
            MessageManager.GetInstance().startQueryMessage();
            return texts(again, again.systemNotificationFragment.mListView).contains("Welcome to the community!");
        }));
    }

    /** Clearing the system notices takes their unread one off the count, and the unread chat keeps its count. */
    @Test
    public void clearingTheSystemNoticesKeepsTheUnreadChat() throws Exception {
        CommunityNotificationJSONCacheBean system = new CommunityNotificationJSONCacheBean();
        system.row_id = "system" + me;
        system.UID = "" + me;
        system.ServerTime = BigDecimal.valueOf(3000);
        system.unReadCount = 1;
        system.json_value = new JSONObject().fluentPut("actionType", 9)
                .fluentPut("content", new JSONObject().fluentPut("PushContent", "The spring contest is over").toJSONString()).toJSONString();
        ((SystemNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool()
                .getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.SystemNotificationTable)).insert(system);
        CommunityNotificationJSONCacheBean chat = new CommunityNotificationJSONCacheBean();
        chat.row_id = "chat" + me;
        chat.UID = "" + me;
        chat.senderID = "55";
        chat.ServerTime = BigDecimal.valueOf(3000);
        chat.unReadCount = 1;
        chat.json_value = new JSONObject().fluentPut("sender", "55").fluentPut("sessionId", "s55").fluentPut("lastMessageContent", "see you").toJSONString();
        ((IMNotificationJSONCacheTable) CommunityDatabaseTool.getSingleDatabaseTool()
                .getDatabaseTable(CommunityDatabaseTool.CommunityDBTable.IMNotificationTable)).insert(chat);
        MessageManager.GetInstance().startQueryMessage();
        TestWait.until(5000, () -> MessageManager.GetInstance().getUnreadCount() == 3); // the new fan, the system notice, the chat

        Robolectric.buildActivity(CommunityNotificationClearActivity.class).setup().get().findViewById(R.id.clear_sys_msgs).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestWait.until(5000, () -> MessageManager.GetInstance().getUnreadCount() == 2);
        assertEquals(1, MessageManager.GetInstance().queryResult.imUnreadCount);
    }

    /** Clearing the chats leaves the unread community notice counted. */
    @Test
    public void clearingTheChatsKeepsTheUnreadNoticeCounted() throws Exception {
        MessageManager.GetInstance().startQueryMessage();
        TestWait.until(5000, () -> MessageManager.GetInstance().getUnreadCount() == 1); // the new fan

        Robolectric.buildActivity(CommunityNotificationClearActivity.class).setup().get().findViewById(R.id.clear_im_msgs).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestWait.reached(1000, () -> false); // the clear runs on its own thread
        assertEquals(1, MessageManager.GetInstance().getUnreadCount());
    }

    /** A notice fetched after the community tab was read and closed stays unread: the older home's line names it. */
    @Test
    public void aNoticeFetchedAfterTheTabClosedShowsOnTheOlderHome() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityNotificationActivity.class).putExtra(CommunityNotificationActivity.LABLE_TYPE, 3);
        org.robolectric.android.controller.ActivityController<CommunityNotificationActivity> tab = Robolectric.buildActivity(CommunityNotificationActivity.class, open).setup();
        TestWait.until(5000, () -> {
            MessageManager.GetInstance().startQueryMessage();
            return MessageManager.GetInstance().queryLocalUnreadMsgs().isEmpty();
        });
        tab.pause().stop().destroy();
        TestWait.reached(1000, () -> false); // the tab's last load done
        NotificationDynamicBean fetched = new NotificationDynamicBean();
        Row follow = new Row();
        follow.messageID = "late" + me;
        follow.actionType = 6;
        follow.createTime = BigDecimal.valueOf(3000);
        follow.content = new JSONObject().fluentPut("NickName", "Late fan").fluentPut("UserId", "3").toJSONString();
        fetched.Rows.add(follow);
        MessageSendUtil.getInst().insertDynamicData(fetched);
        TestWait.reached(1500, () -> false); // the fetched notice stored and counted

        EntryActivity home = Robolectric.buildActivity(EntryActivity.class).setup().get();
        android.view.ViewGroup line = (android.view.ViewGroup) ((android.view.ViewGroup) home.findViewById(R.id.scroll_post_text)).getChildAt(0);
        TestWait.until(5000, () -> line.getChildCount() > 0
                && ((TextView) line.getChildAt(0)).getText().toString().equals(home.getString(R.string.main_notification_dynamicmsg)));
    }

    private static java.util.List<String> texts(Activity screen, ListView list) {
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, new FrameLayout(screen)).findViewById(R.id.notification_text)).getText().toString());
        }
        return shown;
    }

    private static String text(Activity screen, ListView list, int id) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, new FrameLayout(screen)).findViewById(id)).getText().toString();
    }
}

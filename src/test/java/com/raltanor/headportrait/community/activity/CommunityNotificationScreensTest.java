package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.community.db.CommunityDatabaseTool;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheTable;
import com.raltanor.headportrait.community.db.CommunityNotificationQueryParamBean;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Signs in as the sign-in screens do, and caches a follower's notice per name (read or not). */
    @Before
    public void signInWithNotices() throws Exception {
        AppServer.start(0);
        final boolean[] done = {false};
        RequestManage.Inst(RuntimeEnvironment.getApplication()).login("MOBPHONE", "reader", "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                done[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes types) {
            }
        });
        await(() -> done[0]);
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
        await(() -> screen.dynamicNotificationFragment.myCommunityMsgListAdapter.getCount() == 2);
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
        await(() -> table.query(mine).isEmpty());
    }

    @Test
    public void theHistoryListsTheReadNoticesOnly() throws Exception {
        CommunityNotificationHistoryActivity history = Robolectric.buildActivity(CommunityNotificationHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.community_notification_history_list);
        await(() -> history.myMsgListAdapter.getCount() == 1);
        assertEquals("Old fan", name(history, list, 0));
        assertEquals(android.view.View.VISIBLE, history.findViewById(R.id.community_notification_history_clear).getVisibility());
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
        await(() -> history.myMsgListAdapter.getCount() == 2);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, new FrameLayout(history)).findViewById(R.id.layout_parent).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(CommunityTopicCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4242", opened.getStringExtra("POST_UID"));
    }
}

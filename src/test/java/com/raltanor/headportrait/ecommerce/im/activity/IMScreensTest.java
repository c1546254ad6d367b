package com.raltanor.headportrait.ecommerce.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.ecommerce.im.activity.useractivity.UserServiceActivity;
import com.raltanor.headportrait.ecommerce.im.adapter.CustomerServiceOrderListAdapter;
import com.raltanor.headportrait.ecommerce.im.adapter.UserReplyListAdapter;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.util.ThreeSelectDialog;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.LoginRequest;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.networks.BaseRequestUtil;
import com.raltanor.networks.NetworkInterfaceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/**
 * The IM screens: the order picker the customer-service chat opens (for result 100002), and the chat
 * with another user that a message notification opens (USER_ID).
 */
@RunWith(RobolectricTestRunner.class)
public class IMScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn(String name) throws Exception {
        AppServer.start(0).store.insert("users", new JSONObject().fluentPut("loginType", "Email").fluentPut("userName", name)
                .fluentPut("password", "secret12"));
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        new LoginRequest(RuntimeEnvironment.getApplication(), name, "secret12", LoginRegisterType.Type.Email, null)
                .request(new LoginRequest.ILoginInListener() {
                    @Override
                    public void succeed(LoginBean entity) {
                    }

                    @Override
                    public void fail(LoginBean entity) {
                    }
                });
        TestWait.until(5000, () -> UserInfoManager.isLogin());
    }

    /** The user's chat lists, and the tapped order goes back to the chat as amount, time and order number. */
    @Test
    public void tappedOrderGoesBackToTheChat() throws Exception {
        signIn("orders-chat@example.org");
        JSONObject order = AppServer.start(0).store.insert("orders", new JSONObject().fluentPut("userId", UserInfoManager.instance().getUserIntId())
                .fluentPut("Products", new JSONArray()).fluentPut("PayableAmount", 12.5).fluentPut("CurrencyUnit", "CNY").fluentPut("IsNeedInvoice", false)
                .fluentPut("ShippingFee", 0).fluentPut("PaymentType", 1).fluentPut("ProductsCount", 0));

        CustomerServiceOrderListActivity list = Robolectric.buildActivity(CustomerServiceOrderListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.customer_service_listview);
        View row = null;
        int position = -1;
        for (int i = 0; i < 200 && row == null; i++) {
            idle();
            ListAdapter adapter = rows.getAdapter();
            for (int p = 0; p < adapter.getCount() && row == null; p++) {
                View v = adapter.getView(p, null, rows);
                if (v.getTag() instanceof CustomerServiceOrderListAdapter.ViewHodler) {
                    row = v;
                    position = p;
                }
            }
        }
        rows.performItemClick(row, position, position);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("" + order.getIntValue("id"), shadowOf(list).getResultIntent().getStringExtra("CUSTOMER_SERVICE_ORDER_LIST_ORDER_VAULE"));
    }

    /** A message typed in the chat with another user goes to that user at the server; their answer shows when the IM service tells of it. */
    @Test
    public void chatWithAnotherUserSendsTheTypedMessage() throws Exception {
        JSONObject other = AppServer.start(0).store.insert("users", new JSONObject().fluentPut("userName", "chat-peer@example.org").fluentPut("nickName", "Peer"));
        signIn("chat-me@example.org");
        org.robolectric.android.controller.ActivityController<UserServiceActivity> screen = Robolectric.buildActivity(UserServiceActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), UserServiceActivity.class).putExtra("USER_ID", "" + other.getIntValue("id"))).setup();
        UserServiceActivity chat = screen.get();
        ViewGroup bar = chat.findViewById(R.id.e_ecommerce_customer_service_textbar);
        for (int c = 0; c < bar.getChildCount(); c++) {
            if (bar.getChildAt(c) instanceof EditText) {
                ((EditText) bar.getChildAt(c)).setText("Is my mug on its way?");
            }
        }
        for (int c = 0; c < bar.getChildCount(); c++) {
            if (bar.getChildAt(c) instanceof Button) {
                bar.getChildAt(c).performClick();
            }
        }
        JSONObject sent = null;
        for (int i = 0; i < 200 && sent == null; i++) {
            idle();
            sent = AppServer.start(0).store.first("chat", m -> ("" + other.getIntValue("id")).equals(m.getString("receiver")));
        }
        assertEquals("Is my mug on its way?", sent.getString("content"));
        assertEquals("" + UserInfoManager.instance().getUserIntId(), sent.getString("sender"));

        // the peer answers (as their client does); the IM service's broadcast makes the open chat fetch it
        HttpURLConnection reply = (HttpURLConnection) new URL(BaseRequestUtil.serverUrl(NetworkInterfaceManager.Inst().GetUrl(NIConstants.ChatSendMessage))).openConnection();
        reply.setDoOutput(true);
        reply.getOutputStream().write(("sender=" + other.getIntValue("id") + "&receiver=" + UserInfoManager.instance().getUserIntId() + "&content=Shipped")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, reply.getResponseCode());
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent("IM_MESSAGE_GET_ACTION"));
        UserReplyListAdapter shown = (UserReplyListAdapter) ((android.widget.HeaderViewListAdapter) ((ListView) chat.findViewById(
                R.id.e_ecommerce_customer_service_conversation_listview)).getAdapter()).getWrappedAdapter();
        TestWait.until(5000, () -> shown.getConversations().stream().anyMatch(b -> "Shipped".equals(b.content)));
        // closed, so that the chat no longer counts as open (UserServiceActivity.currentInstance)
        screen.destroy();
    }

    /** A page of chat messages from two days gets a day header before the second day's first message. */
    @Test
    public void anAppendedPageOfTwoDaysGetsOneDayHeader() {
        List<ConversationBean> page = new ArrayList<>();
        for (String[] m : new String[][]{{"2024-03-01", "1709280000000"}, {"2024-03-02", "1709366400000"}, {"2024-03-02", "1709370000000"}}) {
            ConversationBean bean = new ConversationBean();
            bean.type = ConversationBean.ConversationType.Reply;
            bean.dateKey = m[0];
            bean.createTime = new BigDecimal(m[1]);
            page.add(bean);
        }
        UserReplyListAdapter adapter = new UserReplyListAdapter(RuntimeEnvironment.getApplication());
        adapter.appendConversations(page);
        List<ConversationBean> shown = adapter.getConversations();
        assertEquals(4, shown.size());
        assertEquals(ConversationBean.ConversationType.Time, shown.get(1).type);
        assertEquals(1709366400000L, shown.get(1).date.getTime());
    }

    /** The chat's three-choice dialog shows its three buttons. */
    @Test
    public void theThreeChoiceDialogShowsItsButtons() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ThreeSelectDialog choice = new ThreeSelectDialog(screen, null, ThreeSelectDialog.ThreeSelectDialogType.other) { };
        choice.show();
        assertTrue(choice.isShowing());
        assertEquals("Mid", ((TextView) choice.findViewById(R.id.btn_mid)).getText().toString());
    }

    /** The three-choice dialog reports a tapped button to its listener, and Back as dismissed. */
    @Test
    public void theThreeChoiceDialogReportsItsTaps() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder told = new StringBuilder();
        ThreeSelectDialog choice = new ThreeSelectDialog(screen, new ThreeSelectDialog.CustomButtonClickListener() {
            public void onTopClick() { told.append("top "); }
            public void onMidClick() { told.append("mid "); }
            public void onBottomClick() { told.append("bottom "); }
            public void onDismiss() { told.append("dismissed"); }
        }, ThreeSelectDialog.ThreeSelectDialogType.other) { };
        choice.show();
        choice.findViewById(R.id.btn_top).performClick();
        choice.show();
        choice.onBackPressed();
        assertEquals("top dismissed", told.toString());
    }

    /** Made for the chat's exit, the three-choice dialog shows the exit texts. */
    @Test
    public void theExitChoiceDialogShowsTheExitTexts() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ThreeSelectDialog choice = new ThreeSelectDialog(screen, null, ThreeSelectDialog.ThreeSelectDialogType.imExit) { };
        choice.show();
        assertEquals(screen.getString(R.string.im_conversion_showexit_mid), ((TextView) choice.findViewById(R.id.btn_mid)).getText().toString());
    }
}

package com.raltanor.headportrait.ecommerce.im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.ecommerce.im.broadcast.IMMessageBroadcastReceiver;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetUserMessageRequestSendMessageBean;
import com.raltanor.headportrait.ecommerce.im.util.IMNotificationController;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.LoginRequest;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.networks.BaseRequestUtil;
import com.raltanor.networks.NetworkInterfaceManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.AppServer;

/**
 * The IM socket services, started as the app starts them (CONNECTTYPE CONNECT), bind the signed-in
 * user at the server replacement's IM peer and broadcast what it tells them; the app's receivers turn a
 * waiting chat into a notification and the in-app unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class IMSocketServicesTest {

    private final java.util.List<ServiceController<?>> started = new java.util.ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** The services close their sockets and heartbeats, as when the app stops them. */
    @After
    public void stopServices() {
        for (ServiceController<?> service : started) {
            service.destroy();
        }
    }

    private <T extends android.app.Service> void start(Class<T> service, Intent intent) {
        started.add(Robolectric.buildService(service, intent).create().startCommand(0, 1));
    }

    private static int signIn(String name) throws Exception {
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
        TestWait.until(7500, () -> UserInfoManager.isLogin());
        return UserInfoManager.instance().getUserIntId();
    }

    private static Intent broadcast(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    private static Intent connect() {
        return new Intent().putExtra("CONNECTTYPE", "CONNECT");
    }

    /** Another user's chat message (sent as their client does, a chat: notification type 4) makes the peer tell the bound user. */
    private static void chatFrom(int sender, int receiver) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BaseRequestUtil.serverUrl(
                NetworkInterfaceManager.Inst().GetUrl(NIConstants.ChatSendMessage))).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("sender=" + sender + "&receiver=" + receiver + "&notificationType=4&content=" + URLEncoder.encode("hello", "UTF-8"))
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void socketServiceBindsAndBroadcastsWaitingMessages() throws Exception {
        int me = signIn("im-reader@example.org");
        int other = AppServer.start(0).store.insert("users", new JSONObject().fluentPut("userName", "im-writer@example.org").fluentPut("nickName", "Writer")).getIntValue("id");
        start(IMSocketService.class, connect());
        TestWait.until(7500, () -> broadcast("IM_BINDING_SUCCESS") != null);

        chatFrom(other, me);
        TestWait.until(7500, () -> broadcast("IM_MESSAGE_GET_ACTION") != null);
        GetUserMessageRequestSendMessageBean got = (GetUserMessageRequestSendMessageBean) broadcast("IM_MESSAGE_GET_ACTION").getSerializableExtra("GETMESSAGEVALUE");
        assertEquals(1, got.messageCount);

        // the app's receiver of that broadcast shows the chat as a notification from its writer
        new IMMessageBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast("IM_MESSAGE_GET_ACTION"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        TestWait.until(7500, () -> shadowOf(manager).size() == 1);
        assertEquals("Writer", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
        // and the user-side receiver counts it for the in-app badge (counts of earlier tests' users forgotten)
        MessageManager.GetInstance().clear();
        IMNotificationController.getInstance().new IMUserMessageBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast("IM_MESSAGE_GET_ACTION"));
        TestWait.until(7500, () -> MessageManager.GetInstance().getUnreadCount() == 1);
    }

    /** The user, customer-service and job variants bind too; the user's second binding logs the first out ("Repeat Login"). */
    @Test
    public void otherSocketServicesBindAndASecondBindingLogsTheFirstOut() throws Exception {
        signIn("im-second@example.org");
        start(IMUserSocketService.class, connect());
        TestWait.until(7500, () -> broadcast("IMUSER_MESSAGE_BINDING_SUCCESS") != null);

        start(IMCustomerSocketService.class, connect().putExtra("IP_ADDRESS", "127.0.0.1").putExtra("PORT", AppServer.start(0).imPort()));
        TestWait.until(7500, () -> broadcast("IMUSER_LOGOUT") != null && broadcast("IM_BINDING_SUCCESS") != null);

        start(IMSocketJobService.class, connect());
        TestWait.until(7500, () -> broadcast("IM_LOGOUT") != null);
    }

    /** The job that connects keeps running once its socket is bound, so the socket is not closed under it. */
    @Test
    public void connectJobKeepsRunningWhileItsSocketIsOpen() throws Exception {
        signIn("im-job@example.org");
        start(IMSocketJobService.class, connect());
        TestWait.until(7500, () -> broadcast("IM_BINDING_SUCCESS") != null);
        assertFalse(shadowOf((android.app.Service) started.get(0).get()).isStoppedBySelf());
    }
}

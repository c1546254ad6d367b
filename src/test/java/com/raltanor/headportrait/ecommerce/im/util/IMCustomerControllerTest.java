package com.raltanor.headportrait.ecommerce.im.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The customer-service chat's controller, as the conversation screen creates it: its receiver reloads the
 * conversation when the socket service broadcasts a new message, and stops once unregistered. Nobody is on
 * duty at the server replacement (no agent side), so each reload finds an empty conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class IMCustomerControllerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** With no agent assigned yet a text is not sent, and the older controller reports it failed, not sent. */
    @Test
    public void aTextWithNoAgentIsReportedFailed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setSessionTitle(null);
        final String[] told = {null};
        new IMController(screen, new IMController$IMStatusListener() {
            @Override
            public void onConversation(ConversationBean conversation) {
                told[0] = "sent";
            }

            @Override
            public void onSendFailed(ConversationBean conversation, String content, IMController$SendType type) {
                told[0] = "failed " + conversation.localId + " " + content;
            }
        }).sendText("hello", 7L, null);
        assertEquals("failed 7 hello", told[0]);
    }

    /** While the chat waits in the queue (no agent yet) a typed text is not sent, and the screen is told it failed. */
    @Test
    public void aQueuedTextIsReportedFailed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setSessionTitle(null);
        final String[] told = {null};
        IMCustomerController controller = new IMCustomerController(screen, new IMCustomerController.IMStatusListener() {
            @Override
            public void onMessageSent(ConversationBean data) {
                told[0] = "sent";
            }

            @Override
            public void onMessageSendFailed(ConversationBean data, String content, IMCustomerController.SendType type) {
                told[0] = "failed " + data.localId + " " + content;
            }
        });
        controller.sendTextMessage("hello", 7L, null);
        controller.unregisterReceiver();
        assertEquals("failed 7 hello", told[0]);
    }

    @Test
    public void aMessageBroadcastReloadsTheConversationUntilUnregistered() throws Exception {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] reloads = {0};
        IMCustomerController controller = new IMCustomerController(screen, new IMCustomerController.IMStatusListener() {
            @Override
            public void onMessagesLoaded(java.util.List<ConversationBean> data) {
                assertEquals(0, data.size());
                reloads[0]++;
            }
        });
        screen.sendBroadcast(new Intent("IM_LOGOUT"));
        screen.sendBroadcast(new Intent("IM_MESSAGE_GET_ACTION"));
        TestWait.until(5000, () -> reloads[0] > 0);
        assertEquals(1, reloads[0]);

        controller.unregisterReceiver();
        screen.sendBroadcast(new Intent("IM_MESSAGE_GET_ACTION"));
        TestWait.reached(5000, () -> reloads[0] > 1); // no reload comes after the unregister
        assertEquals(1, reloads[0]);
    }
}

package com.raltanor.headportrait.ecommerce.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.raltanor.headportrait.community.activity.CommunityNotificationActivity;
import com.raltanor.headportrait.community.requestsendbean.MessageSendUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.im.activity.useractivity.UserServiceActivity;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetUserMessageRequestSendMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestSessionIdBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.ChatGetMessageLast;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.ChatGetMessageLastCount;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.ChatGetMessageLastReturn;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.ChatGetMessageLastReturnCount;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.Rows;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.NotificationDynamicBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.NotificationDynamicBeanRequest;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.NotificationSystemBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.NotificationSystemBeanRequest;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMNotificationController {

    private ArrayList<Observer> arrayList = new ArrayList<Observer>();// 主体中，用于存放观察者的集合
    private static Context appContext;
    private HandlerThread handlerThread = null;

    private Handler handler = null;

    private Intent notificationIntent = null;

    private SharedPreferencesManager preferencesManager;

    private static IMNotificationController instance = null;

    private IMUserMessageBroadcastReceiver receiver = null;

    // 广播接收者
    public class IMUserMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Of the registered actions, only IM_MESSAGE_GET_ACTION and IM_BINDING_SUCCESS are
            // handled here. The GETMESSAGEVALUE extra must be present.
            switch (intent.getAction()){
                case "IM_MESSAGE_GET_ACTION":
                    GetUserMessageRequestSendMessageBean retBean = (GetUserMessageRequestSendMessageBean) intent.getSerializableExtra("GETMESSAGEVALUE");
                    // 1 and 2 refresh dynamic plus system notifications, 3 refreshes high-priority
                    // dynamic ones only, and 4 refreshes private chat.
                    switch (retBean.notificationType) {
                        case 1:
                        case 2:

                            // The system request is only made after the dynamic one succeeds, so
                            // insertSystemData always gets both beans. If the dynamic fetch fails,
                            // nothing is inserted.
                            IMNotificationController.this.getDynamicNotifications(new IMNotiStatusDynamicListener() {
                                @Override
                                public void onDynamicListSuccess(NotificationDynamicBean _bean) {
                                    IMNotificationController.this.getSystemNotifications(new IMNotiStatusSystemListener() {

                                        @Override
                                        public void getMessageListSuccess(NotificationSystemBean sys_bean) {

                                            MessageSendUtil.getInst().insertSystemData(_bean, sys_bean, false);

                                        }

                                        @Override
                                        public void getMessageListFail() {

                                        }
                                    });

                                }

                                @Override
                                public void onDynamicListFail() {

                                }
                            }, false);

                            break;
                        case 3:

                            IMNotificationController.this.getDynamicNotifications(new IMNotiStatusDynamicListener() {
                                @Override
                                public void onDynamicListSuccess(NotificationDynamicBean dy_bean) {

                                    MessageSendUtil.getInst().insertDynamicData(dy_bean);
                                }

                                @Override
                                public void onDynamicListFail() {

                                }
                            }, true);

                            break;
                        case 4:
                            //更新私聊，当前在列表 or 不在列表
                            if (CommunityNotificationActivity.instance != null) {
                                loadLastChatMessages(null);
                            } else {
                                getChatNoticeCount(null);
                            }
                            break;

                    }
                    break;
                case "IM_BINDING_SUCCESS":

                    RequestSessionIdBean beanss = new RequestSessionIdBean();
                    Map<String, UserOrderInfo> map = UserOrderInfo.getMapByType(UserOrderInfo.InfoType.im_notification);
                    for (Map.Entry<String, UserOrderInfo> entry : map.entrySet()) {
                        UserOrderInfo ds = entry.getValue();
                        if (ds.getOrderInfo() != null) {
                            if (ds.getOrderInfo().orderID != null) {
                                beanss.sessionOrderId = ds.getOrderInfo().orderID;
                                beanss.userId = UserInfoManager.instance().getUserIntId() + "";
                            }
                        }
                    }
                    // After binding, the unread chat count is refreshed so the badge matches the
                    // server.
                    IMNotificationController.this.getChatNoticeCount(null);

                    break;
            }

        }
    }

    /**
     * Lazy singleton. The first call also registers the broadcast receiver on the application
     * context, which stays registered for the life of the process.
     */
    public static IMNotificationController getInstance(){
        if(instance==null){
            synchronized (IMNotificationController.class){
                if(instance == null){
                    instance = new IMNotificationController();
                }
            }
        }
        return instance;
    }

    private IMNotificationController(){

        appContext = CrashApplicationLike.getAppContext();
        // The receiver is registered before the preferences manager is set. A broadcast of type 1
        // to 3 arriving in between would reach getDynamicNotifications while preferencesManager is
        // still null.
        registerReceivers();
        preferencesManager = SharedPreferencesManager.getInstance();

    }

    public void registerReceivers(){
        receiver = new IMUserMessageBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("IM_CONNECT_ERROR");
        filter.addAction("IM_LOGOUT");
        filter.addAction("IM_MESSAGE_GET_ACTION");
        filter.addAction("IM_BINDING_SUCCESS");
        // From API 33, a runtime-registered receiver must declare its export state.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            CrashApplicationLike.getAppContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            CrashApplicationLike.getAppContext().registerReceiver(receiver, filter);
        }

        // Every order info of type im_notification is marked pinned whenever the receivers are
        // registered.
        Map<String, UserOrderInfo> map = UserOrderInfo.getMapByType(UserOrderInfo.InfoType.im_notification);
        for (Map.Entry<String, UserOrderInfo> entry : map.entrySet()) {
            UserOrderInfo ds = entry.getValue();
            ds.setPinned(true);
        }
    }

    // 观察者
    public interface Observer {

    }

    public interface IMNotiStatusDynamicListener {
        void onDynamicListSuccess(NotificationDynamicBean _bean);
        void onDynamicListFail();
    }

    public interface IMNotiStatusSystemListener {
        void getMessageListSuccess(NotificationSystemBean _bean);
        void getMessageListFail();
    }

    public interface IMNotiChatStatusListener{
        void onChatSuccess(int count);
        void onChatFail();
    }

    public void getChatNoticeCount(final IMNotiChatStatusListener listener){

        ChatGetMessageLastCount cgmlc = new ChatGetMessageLastCount();
        cgmlc.userId = UserInfoManager.instance().getUserIntId()+"";
        // On success only Total is forwarded to the push badge. Failures are ignored, so the badge
        // keeps its last value.
        MCRequestClient.newBuilder().url(NIConstants.ChatGetCount).setJsonObj("extend", cgmlc).listener(new BaseReqListener<ChatGetMessageLastReturnCount>() {
            @Override
            public void onSuccess(ChatGetMessageLastReturnCount o) {
                ChatGetMessageLastReturnCount cgmlrc = o;
                handleCountResult(cgmlrc);
            }

            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {

            }

            private void handleCountResult(ChatGetMessageLastReturnCount cgmlrc) {
                MessageManager.GetInstance().updatePushNotice(cgmlrc.Total);
            }
        }).build().startRequest();

    }

    /**
     * Static so it can be called without the controller instance, for example from the receiver's
     * private-chat branch.
     */
    public static void loadLastChatMessages(final IMNotiChatStatusListener listener){
        ChatGetMessageLast cgml = new ChatGetMessageLast();
        cgml.userId = UserInfoManager.instance().getUserIntId()+"";
        MCRequestClient.newBuilder().url(NIConstants.ChatGetMessageLast).setJsonObj("extend", cgml).listener(new BaseReqListener<ChatGetMessageLastReturn>() {
            @Override
            public void onSuccess(ChatGetMessageLastReturn o) {
                ChatGetMessageLastReturn cgmlr = o;
                handleLastMessages(cgmlr);
            }

            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {
                if (listener != null) {
                    listener.onChatFail();
                }
                UIUtil.GetInstance().hideLoading();
            }

            private void handleLastMessages(ChatGetMessageLastReturn cgmlr) {
                // The server clock offset is taken from every reply, before checking Code.
                MessageManager.GetInstance().setFakeServerOffset(cgmlr.CurrentTime);
                int count = 0;
                // Code 20 means success. Unread counts are summed only then, and the listener gets
                // onChatSuccess only then.
                if (cgmlr.Code==20){
                    for(Rows row : cgmlr.Rows){
                        count += row.unreadNum;
                    }
                }

                List<Rows> currentOrders = new ArrayList<>();
                // Rows for the session open in UserServiceActivity are removed so that chat is not
                // inserted as a notification. The count is summed before removal, so it still
                // includes them. For example, with rows of 2 and 3 unread and the 3-row session
                // open, count is 5 but only the 2-row session is inserted.
                for(Rows row : cgmlr.Rows){//把正在聊天的数据对象取出来
                    if (UserServiceActivity.currentInstance != null) {
                        if (UserServiceActivity.orderInfo.sessionId != null) {
                            if (UserServiceActivity.orderInfo.sessionId.equals(row.sessionId)) {
                                currentOrders.add(row);
                            }
                        }
                    }
                }
                cgmlr.Rows.removeAll(currentOrders);

                MessageSendUtil.getInst().insertIMData(cgmlr,true,true);

                // The push badge is cleared after a full load because the list is now showing
                // these messages.
                MessageManager.GetInstance().updatePushNotice(0);
                if (listener!=null){
                    if (cgmlr.Code==20){
                        listener.onChatSuccess(count);
                    }else{
                        listener.onChatFail();
                    }
                }
            }
        }).build().startRequest();
    }

    /**
     * Same request and filtering as loadLastChatMessages, but with no unread total, no badge reset
     * and no failure callback. saveFlag and sqlListener are passed straight to insertIMData.
     */
    public static void syncLastChatMessages(final boolean saveFlag, final MessageSendUtil.PrivateIMSQLListener sqlListener){
        ChatGetMessageLast cgml = new ChatGetMessageLast();
        cgml.userId = UserInfoManager.instance().getUserIntId()+"";
        MCRequestClient.newBuilder().url(NIConstants.ChatGetMessageLast).setJsonObj("extend", cgml).listener(new BaseReqListener<ChatGetMessageLastReturn>() {
            @Override
            public void onSuccess(ChatGetMessageLastReturn o) {
                ChatGetMessageLastReturn cgmlr = o;
                handleLastMessages(cgmlr);
            }

            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {
            }

            private void handleLastMessages(ChatGetMessageLastReturn cgmlr) {
                MessageManager.GetInstance().setFakeServerOffset(cgmlr.CurrentTime);
                if (cgmlr.Code==20){
                    for(Rows row : cgmlr.Rows){
                        int count = row.unreadNum;
                    }
                }
                // Drops the session currently open in UserServiceActivity so that chat is not
                // inserted as a notification.
                List<Rows> currentOrders = new ArrayList<>();
                for(Rows row : cgmlr.Rows){//把正在聊天的数据对象取出来
                    if(UserServiceActivity.currentInstance != null) {
                        if (UserServiceActivity.orderInfo.sessionId != null) {
                            if (UserServiceActivity.orderInfo.sessionId.equals(row.sessionId)) {
                                currentOrders.add(row);
                            }
                        }
                    }
                }
                cgmlr.Rows.removeAll(currentOrders);
                MessageSendUtil.getInst().insertIMData(cgmlr,saveFlag,true,sqlListener);
            }
        }).build().startRequest();
    }

    /**
     * isHighPriority selects notificationType 3, otherwise 2. Only the first page is requested.
     */
    public void getDynamicNotifications(final IMNotiStatusDynamicListener listener, boolean isHighPriority) {

        NotificationDynamicBeanRequest bean = new NotificationDynamicBeanRequest();
        bean.type = 1;

        if (isHighPriority) {
            bean.notificationType = 3;
        } else {
            bean.notificationType = 2;
        }
        bean.page = 1;
        // local_msg_requestcount must hold a decimal integer. Otherwise parseInt throws
        // NumberFormatException before any request is sent.
        bean.rows = Integer.parseInt(preferencesManager.getString2("local_msg_requestcount"));
        bean.receiver = UserInfoManager.instance().getUserIntId();
        bean.language = LanguageManager.getLanguageCode();


        MCRequestClient.newBuilder().url(NIConstants.get_notification_dy_list).setJsonObj("extend", bean).listener(new BaseReqListener<NotificationDynamicBean>() {
            @Override
            public void onSuccess(NotificationDynamicBean o) {
                NotificationDynamicBean _bean = o;
                handleDynamicResult(_bean);
            }

            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {
                if (listener != null) {
                    listener.onDynamicListFail();
                }
            }

            // A null listener is allowed, and then the result is dropped. Any Code other than 20
            // is reported as failure even though the request itself succeeded.
            private void handleDynamicResult(NotificationDynamicBean _bean) {
                if (listener != null) {
                    if (_bean.Code == 20) {
                        listener.onDynamicListSuccess(_bean);

                    }else {
                        listener.onDynamicListFail();
                    }
                }
            }
        }).build().startRequest();
    }

    public void getSystemNotifications(final IMNotiStatusSystemListener listener) {

        NotificationSystemBeanRequest sys_bean = new NotificationSystemBeanRequest();
        // Unlike the dynamic request, the receiver id is sent here as a string.
        sys_bean.receiver = UserInfoManager.instance().getUserIntId()+"";
        sys_bean.language = LanguageManager.getLanguageCode();
        sys_bean.page = 1;
        // Same page size rule as the dynamic request: the preference must parse as an integer or
        // this throws before the request is sent.
        sys_bean.rows = Integer.parseInt(preferencesManager.getString2("local_msg_requestcount"));


        MCRequestClient.newBuilder().url(NIConstants.get_notification_sys_list).setJsonObj("extend", sys_bean).listener(new BaseReqListener<NotificationSystemBean>() {

            @Override
            public void onSuccess(NotificationSystemBean o) {

                NotificationSystemBean sys_bean = o;

                handleSystemResult(sys_bean);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                if (listener != null) {
                    listener.getMessageListFail();
                }
            }

            private void handleSystemResult(NotificationSystemBean _bean) {
                if (listener != null) {

                    // Code 20 is the only success code. Any other value goes to
                    // getMessageListFail.
                    if (_bean.Code == 20) {
                        listener.getMessageListSuccess(_bean);
                    } else {
                        listener.getMessageListFail();
                    }
                }
            }
        }).build().startRequest();
    }

}

/*
 * Routes IM broadcasts to notification refreshes. For the message action it reads the message bean
 * from the intent and uses its notificationType and actionType to choose one load call on the
 * NotificationController singleton. Types 1 and 4 are skipped while the matching activity's static
 * currentInstance is set, so nothing is raised for a page that is already open. The binding,
 * logout and connect-error actions are accepted but do no work.
 */
package com.raltanor.headportrait.ecommerce.im.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltanor.headportrait.ecommerce.im.activity.CustomerServiceConversationActivity;
import com.raltanor.headportrait.ecommerce.im.activity.useractivity.UserServiceActivity;
import com.raltanor.headportrait.ecommerce.im.notify.NotificationController;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetUserMessageRequestSendMessageBean;
import com.raltanor.headportrait.ecommerce.im.util.IMNotificationController;

/**
 * 接收IM消息广播，然后根据通知类型刷新对应的通知
 */
public class IMMessageBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, Intent intent) {
        switch (intent.getAction()) {
            // The message bean arrives as a Serializable extra under GETMESSAGEVALUE, and its
            // notificationType picks which NotificationController load runs.
            case "IM_MESSAGE_GET_ACTION":
                GetUserMessageRequestSendMessageBean message = (GetUserMessageRequestSendMessageBean)intent.getSerializableExtra("GETMESSAGEVALUE");
                switch (message.notificationType){
                    case 1:
                        if (CustomerServiceConversationActivity.currentInstance != null) {//当前在会话页面，不处理
                            return;
                        } else {
                            // When no conversation page is open, only the latest system message is
                            // loaded.
                            NotificationController.getInstance(context).loadLatestSystemMessage();
                        }
                        break;
                    case 2:
                        // 8、9、17-27、36、47-49 按动作类型加载
                        if (message.actionType == 8 || message.actionType == 9
                                || (message.actionType >= 17 && message.actionType <= 27)
                                || message.actionType == 36 || message.actionType == 47
                                || message.actionType == 48 || message.actionType == 49) {
                            // The listed action types load system notifications for that
                            // actionType; any other type-2 action reloads dynamic notifications
                            // with false as the second argument.
                            NotificationController.getInstance(context).loadSystemNotifications(message.actionType, null);
                        } else {
                            NotificationController.getInstance(context).loadDynamicNotifications(null, false);
                        }
                        break;
                    case 3:
                        // Type 3 reloads dynamic notifications with true, except actionType 4,
                        // which loads nothing.
                        if (message.actionType != 4) {
                            NotificationController.getInstance(context).loadDynamicNotifications(null, true);
                        }
                        break;
                    case 4:
                        if(UserServiceActivity.currentInstance!=null){//当前在服务页面，不处理
                            return;
                        }else{
                            // The cast on null picks the loadChatNotifications overload that takes
                            // an IMNotiChatStatusListener.
                            NotificationController.getInstance(context).loadChatNotifications((IMNotificationController.IMNotiChatStatusListener) null);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // These three actions, and any unknown action, fall through without doing anything.
            case "IM_BINDING_SUCCESS":
                //登陆成功
                break;
            case "IM_LOGOUT":
                break;
            case "IM_CONNECT_ERROR":
                break;
        }
    }


}

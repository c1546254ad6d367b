package com.raltanor.headportrait.ecommerce.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import androidx.core.content.ContextCompat;

import com.raltanor.headportrait.community.jacksonbean.blacklist.BlacklistBean;
import com.raltanor.headportrait.community.request.UserActionRequestManager;
import com.raltanor.headportrait.community.requestsendbean.MessageSendUtil;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.im.activity.useractivity.UserServiceActivity;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCode;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.ChatSendMessage;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.SendMessageReturn;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.UserInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.check_status.CheckBannedStatusReturn;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.gethistory.ChatGetMessageHistory;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.gethistory.ChatGetMessageHistoryReturn;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.ChatGetMessageLastReturn;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getmessage.ChatGetMessage;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getmessage.ChatGetMessageReturn;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getmessage.Rows;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Drives one chat session with a single partner, whose id is userOrderInfo's session title. Sends
 * are refused locally once checkBannedStatus or checkBlacklist has set a flag; both flags stay
 * false until those replies arrive.
 */
public class IMUserController {
    private Context context = null;
    public IMUserStatusListener statusListener = null;
    private Intent intent = null;
    /**
     * Static, so every instance shares it. Each constructor overwrites it, and the static
     * makeReadTask reads whichever controller was built last.
     */
    private static UserOrderInfo userOrderInfo;
    private makeReadTask readTask = null;

    private IMUserMessageBroadcastReceiver messageReceiver = null;
    private boolean isBanned;
    private boolean isBlacklisted;

    public IMUserController(Context context, IMUserStatusListener l) {
        this.isBanned = false;
        this.isBlacklisted = false;
        this.context = context;
        this.statusListener = l;
        // The context must be a UserServiceActivity; any other context fails this cast before the
        // receiver is registered.
        userOrderInfo = UserOrderInfo.getByTypeAndKey(UserOrderInfo.InfoType.im_notification, ((UserServiceActivity) context).userId);
        messageReceiver = new IMUserMessageBroadcastReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction("IM_BINDING_SUCCESS");
        intent.addAction("IM_MESSAGE_GET_ACTION");
        intent.addAction("IM_LOGOUT");
        intent.addAction("IM_CONNECT_ERROR");
        // The receiver stays registered until markMessagesRead unregisters it. Android throws when
        // unregistering a receiver that is not registered, so markMessagesRead should run at most
        // once per controller.
        ContextCompat.registerReceiver(this.context, messageReceiver, intent, ContextCompat.RECEIVER_NOT_EXPORTED);
        userOrderInfo.setPinned(true);
    }

    /**
     * Fetches messages from the session partner to the current user that are still unread. Every
     * row becomes a Reply bean, and the list is passed on sorted oldest first. Also runs on each
     * IM_MESSAGE_GET_ACTION broadcast.
     */
    public void loadUnreadMessages() {
        ChatGetMessage getMessage = new ChatGetMessage();
        getMessage.sender = userOrderInfo.getSessionTitle();
        getMessage.receiver = "" + UserInfoManager.instance().getUserIntId();
        MCRequestClient.newBuilder()
                .setKey(NIConstants.ChatGetMessageUnReadByReceiver)
                .setJsonObj("extend", getMessage)
                .listener(new BaseReqListener<ChatGetMessageReturn>() {
                    @Override
                    public void onSuccess(ChatGetMessageReturn result) {
                        handleResult(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        if (statusListener != null) {
                            statusListener.onLoadFailed();
                        }
                    }

                    public void handleResult(ChatGetMessageReturn cgmr) {
                        // A null reply ends here without calling either onMessagesLoaded or
                        // onLoadFailed.
                        if (cgmr == null) return;
                        List<ConversationBean> beanList = new ArrayList<>();
                        for (Rows rows : cgmr.Rows) {
                            ConversationBean bean = new ConversationBean();
                            bean.type = ConversationBean.ConversationType.Reply;
                            bean.sessionId = rows.sessionId;
                            bean.createTime = rows.createTime;
                            bean.content = BaseBeanUtil.UnicodeToUtf(rows.content);
                            bean.userId = "" + rows.sender;
                            bean.senderId = "" + rows.sender;
                            bean.messageId = "" + rows.id;
                            bean.messageType = rows.messageType;
                            bean.rawRow = rows;
                            beanList.add(bean);
                        }
                        // MessageBeanListSort orders by createTime, so every row needs a non-null
                        // createTime.
                        Collections.sort(beanList, new MessageBeanListSort());

                        if (statusListener != null) {
                            statusListener.onMessagesLoaded(beanList);
                        }
                    }
                })
                .build()
                .startRequest();
    }


    /**
     * Checks run in a fixed order: no signed-in user (id 0), then a missing partner, then banned,
     * then blacklisted. Only then is the request sent. The first check calls statusListener
     * without a null test, so a listener must be set.
     */
    public void sendTextMessage(final String text, final long localId, String sender) {
        final SendType sendType = SendType.text;
        if (UserInfoManager.instance().getUserIntId() == 0) {
            ConversationBean bean = new ConversationBean();
            bean.localId = localId;
            this.statusListener.onSendFailed(bean, text, sendType);
            return;
        }
        ChatSendMessage chatSendMessage = new ChatSendMessage();
        chatSendMessage.actionType = 3;
        chatSendMessage.notificationType = 4;
        chatSendMessage.content = BaseBeanUtil.UtfToUnicode(text);
        chatSendMessage.contentType = 1;
        chatSendMessage.messageType = 1;
        // A fresh session id and message id are made per send. The message id is kept so the
        // success callback can pair the caller's localId with it.
        chatSendMessage.sessionId = UUID.randomUUID().toString();
        chatSendMessage.messageId = UUID.randomUUID().toString();
        chatSendMessage.sender = "" + UserInfoManager.instance().getUserIntId();
        chatSendMessage.receiver = userOrderInfo.getSessionTitle();
        chatSendMessage.status = 2;
        final String messageId = chatSendMessage.messageId;
        // The literal text "null" counts as a missing partner, the same as null or empty.
        if (userOrderInfo.getSessionTitle() == null ||
                userOrderInfo.getSessionTitle().isEmpty() ||
                userOrderInfo.getSessionTitle().equals("null")) {
            if (this.statusListener != null) {
                ConversationBean bean = new ConversationBean();
                bean.localId = localId;
                this.statusListener.onSendFailed(bean, text, sendType);
            }
            return;
        }

        if (text == null || text.isEmpty()) {
            chatSendMessage.content = "";
        }

        // banned from posting
        if (isBanned) {
            if (this.statusListener != null) {
                ConversationBean bean = new ConversationBean();
                bean.localId = localId;
                // Code 40 is also what the server returns for a rejected send below, so the
                // listener can treat both the same way.
                this.statusListener.onSendRejected(bean, text, sendType, 40);
            }
            return;
        }

        // blacklisted by the receiver
        if (isBlacklisted) {
            if (this.statusListener != null) {
                ConversationBean bean = new ConversationBean();
                bean.localId = localId;
                // Code 50 exists only locally and marks a receiver-side blacklist.
                this.statusListener.onSendRejected(bean, text, sendType, 50);
            }
            return;
        }

        MCRequestClient.newBuilder()
                .setKey(NIConstants.ChatSendMessage)
                .setJsonObj("extend", chatSendMessage)
                .listener(new BaseReqListener<SendMessageReturn>() {
                    @Override
                    public void onSuccess(SendMessageReturn result) {
                        handleResult(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {

                        if (statusListener != null) {
                            ConversationBean bean = new ConversationBean();
                            bean.localId = localId;
                            statusListener.onSendFailed(bean, text, sendType);
                        }
                    }

                    public void handleResult(SendMessageReturn smr) {
                        // 20 means sent and 40 means rejected; any other code is reported as a
                        // plain failure. A null reply would throw here.
                        if (smr.Code != 20) {
                            if (statusListener != null) {
                                ConversationBean bean = new ConversationBean();
                                bean.localId = localId;
                                if (smr.Code == 40) {
                                    statusListener.onSendRejected(bean, text, sendType, smr.Code);
                                } else {
                                    statusListener.onSendFailed(bean, text, sendType);
                                }

                            }
                        } else {
                            if (statusListener != null) {
                                ConversationBean bean = new ConversationBean();
                                bean.localId = localId;
                                bean.messageId = messageId;
                                statusListener.onMessageSent(bean);
                            }
                        }

                    }
                }).build().startRequest();
    }

    /**
     * Same flow as sendTextMessage, except content holds the picture key with contentType 2 and no
     * session id is set. The banned and blacklist flags are not consulted here. Beans passed back
     * carry the key as picPath.
     */
    public void sendPicMessage(final String picKey, final long localId) {
        final SendType sendType = SendType.pic;
        if (UserInfoManager.instance().getUserIntId() == 0) {
            ConversationBean bean = new ConversationBean();
            bean.localId = localId;
            this.statusListener.onSendFailed(bean, picKey, sendType);
            return;
        }
        ChatSendMessage chatSendMessage = new ChatSendMessage();
        chatSendMessage.actionType = 3;
        chatSendMessage.notificationType = 4;
        chatSendMessage.content = BaseBeanUtil.UtfToUnicode(picKey);
        chatSendMessage.contentType = 2;
        chatSendMessage.messageType = 1;
        chatSendMessage.messageId = UUID.randomUUID().toString();
        chatSendMessage.receiver = userOrderInfo.getSessionTitle();
        chatSendMessage.sender = "" + UserInfoManager.instance().getUserIntId();
        chatSendMessage.status = 2;

        if (userOrderInfo.getSessionTitle() == null ||
                userOrderInfo.getSessionTitle().isEmpty() ||
                userOrderInfo.getSessionTitle().equals("null")) {
            if (this.statusListener != null) {
                ConversationBean bean = new ConversationBean();
                bean.localId = localId;
                this.statusListener.onMessageSent(bean);
            }
            return;
        }
        chatSendMessage.receiver = userOrderInfo.getSessionTitle();
        if (picKey == null || picKey.isEmpty()) {
            chatSendMessage.content = "";
        }
        MCRequestClient.newBuilder()
                .setKey(NIConstants.ChatSendMessage)
                .setJsonObj("extend", chatSendMessage)
                .listener(new BaseReqListener<RequestCode>() {
                    @Override
                    public void onSuccess(RequestCode result) {
                        handleResult(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        if (statusListener != null) {
                            ConversationBean bean = new ConversationBean();
                            bean.localId = localId;
                            bean.picPath = picKey;
                            statusListener.onSendFailed(bean, picKey, sendType);
                        }
                    }

                    // Only code 20 counts as sent; every other code is a failure, with no separate
                    // rejected case. The success bean has no messageId.
                    public void handleResult(RequestCode rc) {
                        if (rc.Code != 20) {
                            if (statusListener != null) {
                                ConversationBean bean = new ConversationBean();
                                bean.localId = localId;
                                bean.picPath = picKey;
                                statusListener.onSendFailed(bean, picKey, sendType);
                            }
                        } else {
                            if (statusListener != null) {
                                ConversationBean bean = new ConversationBean();
                                bean.localId = localId;
                                bean.picPath = picKey;
                                statusListener.onMessageSent(bean);
                            }
                        }
                    }
                }).build().startRequest();
    }


    /**
     * Code 20 delivers the mapped rows in server order, unsorted. Code 44 delivers null, so
     * onHistoryLoaded must accept null. Any other code, and a network failure, calls
     * onHistoryFailed.
     */
    public void loadChatHistory(ChatGetMessageHistory history) {
        MCRequestClient.newBuilder()
                .setKey(NIConstants.ChatGetHistory)
                .setJsonObj("extend", history)
                .listener(new BaseReqListener<ChatGetMessageHistoryReturn>() {
                    @Override
                    public void onSuccess(ChatGetMessageHistoryReturn result) {
                        handleResult(result);
                    }

                    public void handleResult(ChatGetMessageHistoryReturn cgmhr) {
                        if (statusListener != null) {
                            if (cgmhr.Code == 20) {
                                List<ConversationBean> beans = new ArrayList<>();
                                for (com.raltanor.headportrait.ecommerce.im.request.bean.chat.gethistory.Rows row : cgmhr.Rows) {
                                    ConversationBean bean = new ConversationBean();
                                    // Compared as text: the current user id in decimal against
                                    // row.sender. A match marks the message as our own Request.
                                    if (("" + UserInfoManager.instance().getUserIntId()).equals(row.sender)) {
                                        bean.type = ConversationBean.ConversationType.Request;
                                    } else {
                                        bean.type = ConversationBean.ConversationType.Reply;
                                    }
                                    bean.messageId = "" + row.id;
                                    bean.sessionId = row.sessionId;
                                    bean.createTime = row.createTime;
                                    bean.content = BaseBeanUtil.UnicodeToUtf(row.content);
                                    bean.contentType = row.contentType;
                                    bean.senderId = "" + row.sender;
                                    bean.userId = "" + row.sender;
                                    beans.add(bean);
                                }
                                statusListener.onHistoryLoaded(beans);
                            } else if (cgmhr.Code == 44) {
                                statusListener.onHistoryLoaded(null);
                            } else {
                                statusListener.onHistoryFailed();
                            }
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        if (statusListener != null) {
                            statusListener.onHistoryFailed();
                        }
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Only IM_MESSAGE_GET_ACTION does anything, refetching unread messages; the other registered
     * actions are accepted and ignored.
     */
    public class IMUserMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "IM_MESSAGE_GET_ACTION":
                    loadUnreadMessages();
                    break;
                case "IM_BINDING_SUCCESS":
                    break;
                case "IM_LOGOUT":
                    break;
                case "IM_CONNECT_ERROR":
                    break;
            }
        }
    }


    /**
     * The receiver is unregistered first, even for an empty list, so later broadcasts no longer
     * trigger an unread refresh. The last bean is taken, which is the newest when the list came
     * from loadUnreadMessages.
     */
    public void markMessagesRead(List<ConversationBean> beans) {
        context.unregisterReceiver(messageReceiver);
        if (beans == null || beans.size() == 0) return;
        // After the empty check the size is at least 1, so this always picks index size - 1.
        ConversationBean bean = beans.get(beans.size() > 0 ? beans.size() - 1 : 0);
        // Only one mark-read task runs per controller; a newer call cancels the previous one.
        if (readTask != null && !readTask.isCancelled()) {
            readTask.cancel(true);
        }
        readTask = new makeReadTask(bean);
        // Uses the shared thread pool rather than the default serial executor, so it does not
        // queue behind other AsyncTasks.
        readTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Records a last-message row with an unread count of 0, the given bean's content and the
     * current server-adjusted time. Being static, it reads the shared userOrderInfo, whose
     * userInfo must be non-null.
     */
    static class makeReadTask extends AsyncTask<Void, Integer, Void> {

        public makeReadTask(ConversationBean bean) {
            conversation = bean;
        }

        ConversationBean conversation;


        @Override
        protected Void doInBackground(Void... params) {
            ChatGetMessageLastReturn getMessageLastReturn = new ChatGetMessageLastReturn();
            com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.Rows rows = new com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.Rows();
            UserInfo userInfo = new UserInfo();
            userInfo.NickName = userOrderInfo.userInfo.NickName;
            userInfo.UserIcon = userOrderInfo.userInfo.UserIcon;
            userInfo.UserId = userOrderInfo.userInfo.UserId;
            userInfo.UserUid = userOrderInfo.userInfo.UserUid;
            rows.unreadNum = 0;
            rows.lastMessageContent = BaseBeanUtil.UtfToUnicode(conversation.content);
            rows.sender = "" + userInfo.UserId;
            rows.lastMessageTime = MessageManager.GetInstance().getFakeServerTime();
            rows.sessionId = userOrderInfo.sessionId;
            rows.userInfo = userInfo;
            getMessageLastReturn.Rows.add(rows);
            MessageSendUtil.getInst().insertIMData(getMessageLastReturn, true, false);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onReadComplete(result);
        }

        protected void onReadComplete(Void result) {
        }

        @Override
        protected void onCancelled() {
        }
    }

    public enum SendType {
        pic,
        text,
        Instruction
    }

    /**
     * Raw Comparator that casts both arguments to ConversationBean; orders by createTime
     * ascending. A null bean compares equal to anything.
     */
    public static class MessageBeanListSort implements Comparator {

        @Override
        public int compare(Object c1, Object c2) {
            return compareByTime((ConversationBean) c1, (ConversationBean) c2);
        }

        public int compareByTime(ConversationBean conve1, ConversationBean conve2) {
            if ((conve1 != null) && (conve2 != null)) {
                return conve1.createTime.compareTo(conve2.createTime);
            } else {
                return 0;
            }
        }
    }


    /**
     * onSendRejected receives 40 for a ban and 50 for a receiver blacklist. onHistoryLoaded may
     * receive null.
     */
    public interface IMUserStatusListener {
        void onSendFailed(ConversationBean bean, String text, SendType sendType);

        void onSendRejected(ConversationBean bean, String text, SendType sendType, int code);

        void onMessageSent(ConversationBean bean);

        void onMessagesLoaded(List<ConversationBean> beans);

        void onHistoryLoaded(List<ConversationBean> beans);

        void onLoadFailed();

        void onHistoryFailed();
    }

    public interface IGetCustInfoListener {

    }

    /**
     * Only StatusCode -9 marks the user as banned. Any other status or a failed request clears the
     * flag. The result affects only later text sends.
     */
    public void checkBannedStatus() {
        MCRequestClient.newBuilder()
                .setKey(NIConstants.check_banned_to_post_status)
                .listener(new BaseReqListener<CheckBannedStatusReturn>() {
                    @Override
                    public void onSuccess(CheckBannedStatusReturn result) {
                        handleResult(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        isBanned = false;
                    }

                    public void handleResult(CheckBannedStatusReturn cbsr) {
                        isBanned = cbsr.StatusCode == -9;
                    }
                }).build().startRequest();
    }

    /**
     * Counts as blacklisted only when StatusCode is 0 and IsIn is 1. A failed request clears the
     * flag.
     */
    public void checkBlacklist(int UserId, int targetUserId) {
        UserActionRequestManager.Inst().requestCheckBlacklist(context, UserId, targetUserId, new BaseCallback() {

            @Override
            public void success(Object obj) {
                // The callback's object must be a BlacklistBean, or this cast throws.
                handleResult((BlacklistBean) obj);
            }

            public void handleResult(BlacklistBean bb) {
                isBlacklisted = bb.StatusCode == 0 && bb.IsIn == 1;
            }

            @Override
            public void failed(ServerErrorTypes types) {
                isBlacklisted = false;
            }
        });
    }

    /**
     * Request listener for a RequestCode reply that ignores both success and failure.
     */
    static class IgnoreRequestCodeListener extends BaseReqListener<RequestCode> {
        @Override
        public void onSuccess(RequestCode result) {
            handleResult(result);
        }

        @Override
        public void onFail(ServerErrorTypes errorTypes) {

        }

        public void handleResult(RequestCode rc) {
        }
    }

    /**
     * Request listener that discards both outcomes; the reply type is left as Object.
     */
    static class IgnoreReplyListener extends BaseReqListener<Object>{
        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onFail(ServerErrorTypes errorTypes) {
        }
    }
}

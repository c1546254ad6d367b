/*
 * Runs a customer-service chat session. Each public request method posts one JSON body under the
 * key "extend" through MCRequestClient and hands the parsed reply to the shared IMStatusListener.
 * The constructor that takes a listener registers a broadcast receiver and immediately asks for a
 * session id. The other requests (working hours, commit, queue, history, customer info, sending)
 * are public and issued by the caller. Session details such as receiver, session id and nickname
 * are read from, and partly written to, the UserOrderInfo entry of type im_customer. Failures
 * either show a retry dialog that re-issues the same request or report a *Failed callback, and
 * unregisterReceiver releases the receiver and stops queue-count polling.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.core.content.ContextCompat;

import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.request.EnterQueueUtil;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.ExtendInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetCurrentSessionHistoryBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetCustomerInformation;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetEnterQueueBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetGetSessionLastMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIpAddressBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIsWorkingBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetMessageRequestReloadMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetQueueCountBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetSessionIdBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.MessageList;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCode;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCommitSessionBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCurrentSessionHistoryBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestEnterQueueBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestGetQueueCountBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestLoadMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestSendMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestSessionIdBean;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class IMCustomerController {

    /**
     * Context for retry dialogs, broadcast registration and the queue-count helper; every dialog
     * and receiver in this class is bound to it.
     */
    private Activity activity = null;
    private Intent intent = null;
    /**
     * Every callback site checks this for null, so with no listener set, replies are received but
     * silently dropped.
     */
    public IMStatusListener statusListener = null;//im状态回调类
    /**
     * Separate listener used only by loadCustomerInformation; set through setCustInfoListener,
     * which also starts that request.
     */
    private IGetCustInfoListener listener;

    /**
     * Stores the activity only: no receiver is registered and no request is sent, so
     * unregisterReceiver on such an instance only stops queue polling.
     */
    public IMCustomerController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets up a live session: the receiver is registered first so incoming-message broadcasts are
     * caught, then a session id is requested for the current user.
     */
    public IMCustomerController(Activity activity, IMStatusListener listener) {
        this.activity = activity;
        this.statusListener = listener;

        registerReceiver(null);

        RequestSessionIdBean requestSessionIdBean = new RequestSessionIdBean();
        // The numeric user id is sent as a string, e.g. 1234 becomes "1234".
        requestSessionIdBean.userId = "" + UserInfoManager.instance().getUserIntId();
        // The order id is attached only when both the order info and its orderID are non-null;
        // otherwise sessionOrderId keeps whatever default the bean has.
        if (UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getOrderInfo() != null && UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getOrderInfo().orderID != null) {
            requestSessionIdBean.sessionOrderId = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getOrderInfo().orderID;
        }
        requestSessionId(requestSessionIdBean);
    }

    /********************获取Ip地址*******************/
    public void loadIpAddress() {//获取服务器ip地址
        // Unlike loadMessages, no userId is filled in; the bean goes out with its default field
        // values.
        RequestLoadMessageBean requestLoadMessageBean = new RequestLoadMessageBean();
        MCRequestClient.newBuilder().url(NIConstants.IMgetIpAddress).setJsonObj("extend", requestLoadMessageBean).listener(new BaseReqListener<GetIpAddressBean>() {
            @Override
            public void onSuccess(GetIpAddressBean obj) {
                handleIpAddress(obj);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                // Transport failure: Retry calls loadIpAddress again as a brand-new request with
                // no retry limit, and Cancel reports onIpAddressFailed.
                UIUtil.GetInstance().showRetryDialog(activity, new UIUtil.retryDialogListener() {
                    @Override
                    public void onRetry() {
                        loadIpAddress();
                    }

                    @Override
                    public void onCancel() {
                        if (statusListener != null) {
                            statusListener.onIpAddressFailed();
                        }
                    }
                });
            }

            // A null reply and a Code other than 20 both lead to the same retry dialog; only Code
            // 20 reaches onIpAddress, e.g. Code 44 shows the dialog.
            public void handleIpAddress(GetIpAddressBean bean) {
                if (bean == null) {
                    UIUtil.GetInstance().showRetryDialog(activity, new UIUtil.retryDialogListener() {
                        @Override
                        public void onRetry() {
                            loadIpAddress();
                        }

                        @Override
                        public void onCancel() {
                            if (statusListener != null) {
                                statusListener.onIpAddressFailed();
                            }
                        }
                    });
                    return;
                }
                if (bean.Code != 20) {
                    UIUtil.GetInstance().showRetryDialog(activity, new UIUtil.retryDialogListener() {
                        @Override
                        public void onRetry() {
                            loadIpAddress();
                        }

                        @Override
                        public void onCancel() {
                            if (statusListener != null) {
                                statusListener.onIpAddressFailed();
                            }
                        }
                    });
                } else {
                    if (statusListener != null) {
                        statusListener.onIpAddress(bean);
                    }
                }
            }
        }).build().startRequest();
    }

    /********************注册广播接收者*******************/
    private IMMessageBroadcastReceiver messageReceiver = null;

    //注册广播接收者
    public void registerReceiver(GetIpAddressBean bean) {

        // A fresh receiver is created on each call and kept in the field so unregisterReceiver can
        // remove it later.
        messageReceiver = new IMMessageBroadcastReceiver();
        // Four actions are subscribed to, but only IM_MESSAGE_GET_ACTION triggers any work in
        // onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("IM_BINDING_SUCCESS");
        intentFilter.addAction("IM_MESSAGE_GET_ACTION");
        intentFilter.addAction("IM_LOGOUT");
        intentFilter.addAction("IM_CONNECT_ERROR");

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; ContextCompat applies the
        // flag in a way that also works on older Android versions.
        ContextCompat.registerReceiver(activity, messageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The registration is recorded in the shared im_customer entry; unregisterReceiver checks
        // this flag before unregistering.
        UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setPinned(true);
    }

    //取消注册广播接收者
    public void unregisterReceiver() {
        // Unregisters only if this controller created a receiver and the shared flag is still set;
        // because the flag is cleared afterwards, a second call skips this block.
        if (messageReceiver != null && UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).isPinned()) {
            // Android throws IllegalArgumentException when the receiver is not registered with
            // this context; it is caught and printed so teardown continues.
            try {
                activity.unregisterReceiver(messageReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is cleared even when unregistering threw, so later calls will not try
            // again.
            UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setPinned(false);
        }

        // Queue polling is stopped whether or not a receiver was unregistered, so this is the
        // single teardown call.
        stopEnterQueue();
    }

    /********************加载消息列表*******************/
    public void loadMessages() {//加载消息记录
        // Fetches the user's messages; the result is delivered only through onMessagesLoaded or
        // onLoadFailed.
        RequestLoadMessageBean requestLoadMessageBean = new RequestLoadMessageBean();
        requestLoadMessageBean.userId = "" + UserInfoManager.instance().getUserIntId();
        MCRequestClient.newBuilder().url(NIConstants.IMgetMessage).setJsonObj("extend", requestLoadMessageBean).listener(new BaseReqListener<GetMessageRequestReloadMessageBean>() {
            @Override
            public void onSuccess(GetMessageRequestReloadMessageBean obj) {
                handleMessages(obj);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                // No retry dialog here: a transport failure goes straight to onLoadFailed.
                if (statusListener != null) {
                    statusListener.onLoadFailed();
                }
            }

            // A null reply produces no callback at all. The reply Code is not checked, and every
            // message is mapped as a Reply, so a reply with an empty list delivers an empty list.
            public void handleMessages(GetMessageRequestReloadMessageBean bean) {
                if (bean == null) return;
                List<ConversationBean> datas = new ArrayList<>();
                for (MessageList message : bean.messageList) {
                    ConversationBean data = new ConversationBean();
                    data.type = ConversationBean.ConversationType.Reply;
                    data.sessionId = message.sessionId;
                    data.createTime = message.createTime;
                    // Incoming text is decoded with UnicodeToUtf, matching the UtfToUnicode
                    // applied to outgoing content in the send methods.
                    data.content = BaseBeanUtil.UnicodeToUtf(message.content);
                    // Both sender and receiver names are set from message.sender, turned into a
                    // string by concatenation.
                    data.sendUserName = message.sender + "";
                    data.receiveUserName = message.sender + "";
                    data.messageId = message.id;
                    data.messageType = message.messageType;
                    // The extend string becomes an ExtendInfo, or null when it is empty or cannot
                    // be parsed.
                    data.extra = parseExtendInfo(message.extend);
                    datas.add(data);
                }
                if (statusListener != null) {
                    statusListener.onMessagesLoaded(datas);
                }
            }
        }).build().startRequest();
    }

    /********************获取命令消息对象*******************/
    public static ExtendInfo parseExtendInfo(String content) {
        // Null or empty input returns null without invoking the parser.
        if (content == null || content.isEmpty()) {
            return null;
        }
        // Any parse exception is caught and printed, and null is returned, so one malformed extend
        // field never stops a message list from being built.
        try {
            ExtendInfo result = Util.parseObject(content, ExtendInfo.class);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /********************获取sessionId*******************/
    public void requestSessionId(final RequestSessionIdBean requestBean) {
        // requestBean is final so a retry from the dialog resends exactly the same bean.
        MCRequestClient.newBuilder().url(NIConstants.IMgetSessionId).setJsonObj("extend", requestBean).listener(new BaseReqListener<GetSessionIdBean>() {
            @Override
            public void onSuccess(GetSessionIdBean obj) {
                handleSessionId(obj);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                UIUtil.GetInstance().showRetryDialog(activity, new UIUtil.retryDialogListener() {
                    @Override
                    public void onRetry() {
                        // Retry re-enters this method with the same bean, so a user can retry any
                        // number of times.
                        requestSessionId(requestBean);
                    }

                    @Override
                    public void onCancel() {
                        if (statusListener != null) {
                            statusListener.onSessionIdFailed();
                        }
                    }
                });
            }

            // A null reply is ignored without a dialog or failure callback; the Code is not
            // checked, so any non-null reply reaches onSessionId.
            public void handleSessionId(GetSessionIdBean bean) {
                if (bean == null) return;
                if (statusListener != null) {
                    statusListener.onSessionId(bean);
                }
            }
        }).build().startRequest();
    }

    /********************检测客服是否在工作时间*******************/
    public void checkIsWorking() {
        RequestLoadMessageBean requestLoadMessageBean = new RequestLoadMessageBean();
        // The current user id is sent as a string, as in loadMessages.
        requestLoadMessageBean.userId = "" + UserInfoManager.instance().getUserIntId();
        MCRequestClient.newBuilder().url(NIConstants.IMisWorking).setJsonObj("extend", requestLoadMessageBean).listener(new BaseReqListener<GetIsWorkingBean>() {
            @Override
            public void onSuccess(GetIsWorkingBean obj) {
                handleWorking(obj);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                UIUtil.GetInstance().showRetryDialog(activity, new UIUtil.retryDialogListener() {
                    @Override
                    public void onRetry() {
                        checkIsWorking();
                    }

                    @Override
                    public void onCancel() {
                        if (statusListener != null) {
                            statusListener.onWorkingFailed();
                        }
                    }
                });
            }

            // Unlike requestSessionId, a null reply shows the retry dialog; a non-null reply
            // reaches onWorkingStatus whatever its Code.
            public void handleWorking(GetIsWorkingBean bean) {
                if (bean == null) {
                    UIUtil.GetInstance().showRetryDialog(activity, new UIUtil.retryDialogListener() {
                        @Override
                        public void onRetry() {
                            checkIsWorking();
                        }

                        @Override
                        public void onCancel() {
                            if (statusListener != null) {
                                statusListener.onWorkingFailed();
                            }
                        }
                    });
                    return;
                }
                if (statusListener != null) {
                    statusListener.onWorkingStatus(bean);
                }
            }
        }).build().startRequest();
    }

    /********************提交session*******************/
    public void commitSession(final RequestCommitSessionBean requestBean) {
        // The commit reply is parsed into the same GetEnterQueueBean type used by enterQueue.
        MCRequestClient.newBuilder().url(NIConstants.IMcommitSession).setJsonObj("extend", requestBean).listener(new BaseReqListener<GetEnterQueueBean>() {
            @Override
            public void onSuccess(GetEnterQueueBean obj) {
                handleCommit(obj);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                UIUtil.GetInstance().showRetryDialog(activity, new UIUtil.retryDialogListener() {
                    @Override
                    public void onRetry() {
                        commitSession(requestBean);
                    }

                    @Override
                    public void onCancel() {
                        if (statusListener != null) {
                            statusListener.onCommitSessionFailed();
                        }
                    }
                });
            }

            // A null reply produces no callback, so the caller sees neither success nor failure.
            public void handleCommit(GetEnterQueueBean bean) {
                // A Code other than 20 calls onCommitSessionFailed directly, without a retry
                // dialog.
                if (bean == null) return;
                if (statusListener != null) {
                    if (bean.Code == 20) {
                        statusListener.onCommitSession();
                    } else {
                        statusListener.onCommitSessionFailed();
                    }
                }
            }
        }).build().startRequest();
    }

    /********************进入排队队列*******************/
    public void enterQueue(final RequestEnterQueueBean requestBean) {
        // The caller builds the queue request; the final bean is reused on retry.
        MCRequestClient.newBuilder().url(NIConstants.IMEnterQueue).setJsonObj("extend", requestBean).listener(new BaseReqListener<GetEnterQueueBean>() {
            @Override
            public void onSuccess(GetEnterQueueBean obj) {
                handleEnterQueue(obj);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                UIUtil.GetInstance().showRetryDialog(activity, new UIUtil.retryDialogListener() {
                    @Override
                    public void onRetry() {
                        enterQueue(requestBean);
                    }

                    @Override
                    public void onCancel() {
                        if (statusListener != null) {
                            statusListener.onEnterQueueFailed();
                        }
                    }
                });
            }

            // Code 20 passes the reply to onEnterQueue; any other Code reports onEnterQueueFailed
            // with no retry dialog, and a null reply is ignored.
            public void handleEnterQueue(GetEnterQueueBean bean) {
                if (bean == null) return;
                if (statusListener != null) {
                    if (bean.Code == 20) {
                        statusListener.onEnterQueue(bean);
                    } else {
                        statusListener.onEnterQueueFailed();
                    }

                }
            }
        }).build().startRequest();
    }

    /********************发送消息*******************/
    public enum SendType {
        /**
         * Returned in onMessageSendFailed so the caller knows which send method to repeat; text
         * comes from sendTextMessage and pic from sendPicMessage.
         */
        pic, text, Instruction
    }

    ;

    //发送消息，通过接口
    public void sendTextMessage(final String content, final long id, String cmd) {
        final SendType type = SendType.text;
        RequestSendMessageBean requestSendMessageBean = new RequestSendMessageBean();
        // messageType "1" marks a chat message (sendInstruction uses "2"), and contentType "1"
        // marks text (sendPicMessage uses "2").
        requestSendMessageBean.messageType = "1";
        // Content is encoded before the session-title check, so the encoded form is built even
        // when the send is abandoned.
        requestSendMessageBean.content = BaseBeanUtil.UtfToUnicode(content);
        requestSendMessageBean.contentType = "1";
        requestSendMessageBean.sender = "" + UserInfoManager.instance().getUserIntId();
        // The session title is used as the receiver. If it is null, empty or the literal text
        // "null", nothing is sent, and onMessageSendFailed is reported with only localId set.
        if (UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle() == null || UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle().isEmpty() || UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle().equals("null")) {
            if (statusListener != null) {
                ConversationBean data = new ConversationBean();
                data.localId = id;
                statusListener.onMessageSendFailed(data, content, type);
            }
            return;
        }
        requestSendMessageBean.receiver = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle();
        // Null or empty content is replaced by an empty string after encoding, so the request
        // never carries whatever the encoder returns for such input.
        if (content == null || content.isEmpty()) {
            requestSendMessageBean.content = "";
        }
        // Concatenation turns a null session subject into the string "null" rather than a null
        // field.
        requestSendMessageBean.sessionId = "" + UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionSubject();
        ExtendInfo extendInfo = new ExtendInfo();
        extendInfo.setSenderName(BaseBeanUtil.UtfToUnicode(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getUserNickName()));
        // cmd is copied only when given; otherwise extend.cmd keeps the bean's default.
        if (cmd != null) {
            requestSendMessageBean.extend.cmd = cmd;
        }
        // The nickname is encoded the same way as message content before it goes into
        // extend.senderName.
        requestSendMessageBean.extend.senderName = BaseBeanUtil.UtfToUnicode(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getUserNickName());
        MCRequestClient.newBuilder().url(NIConstants.IMsendMessage).setJsonObj("extend", requestSendMessageBean).listener(new BaseReqListener<RequestCode>() {
            @Override
            public void onSuccess(RequestCode obj) {
                handleResult(obj);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                // Transport failure reports onMessageSendFailed with no retry dialog, giving back
                // the original content and type so the caller can resend.
                if (statusListener != null) {
                    ConversationBean data = new ConversationBean();
                    data.localId = id;
                    statusListener.onMessageSendFailed(data, content, type);
                }
            }

            public void handleResult(RequestCode result) {
                // On a null reply or a Code other than 20, the original content and send type are
                // returned with the failure so the caller can resend.
                if (result == null || result.Code != 20) {
                    if (statusListener != null) {
                        ConversationBean data = new ConversationBean();
                        data.localId = id;
                        statusListener.onMessageSendFailed(data, content, type);
                    }
                    return;
                }

                // Success returns a bean carrying only localId, which lets the caller match the
                // reply to the pending local message by id.
                if (statusListener != null) {
                    ConversationBean data = new ConversationBean();
                    data.localId = id;
                    statusListener.onMessageSent(data);
                }
            }
        }).build().startRequest();
    }

    //图片消息
    public void sendPicMessage(final String content, final long id) {
        // Same flow as sendTextMessage with contentType "2" and no cmd; content is the image
        // reference and is copied into imageUrl in the callbacks.
        final SendType type = SendType.pic;
        RequestSendMessageBean requestSendMessageBean = new RequestSendMessageBean();
        requestSendMessageBean.messageType = "1";
        requestSendMessageBean.content = BaseBeanUtil.UtfToUnicode(content);
        requestSendMessageBean.contentType = "2";
        requestSendMessageBean.sender = "" + UserInfoManager.instance().getUserIntId();
        // Same session-title rule as for text; in this early exit imageUrl is not set, only
        // localId.
        if (UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle() == null || UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle().isEmpty() || UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle().equals("null")) {
            if (statusListener != null) {
                ConversationBean data = new ConversationBean();
                data.localId = id;
                statusListener.onMessageSendFailed(data, content, type);
            }
            return;
        }
        requestSendMessageBean.receiver = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle();
        if (content == null || content.isEmpty()) {
            requestSendMessageBean.content = "";
        }
        requestSendMessageBean.sessionId = "" + UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionSubject();
        requestSendMessageBean.extend.senderName = BaseBeanUtil.UtfToUnicode(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getUserNickName());
        MCRequestClient.newBuilder().url(NIConstants.IMsendMessage).setJsonObj("extend", requestSendMessageBean).listener(new BaseReqListener<RequestCode>() {
            @Override
            public void onSuccess(RequestCode obj) {
                handleResult(obj);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                if (statusListener != null) {
                    ConversationBean data = new ConversationBean();
                    data.localId = id;
                    // Unlike the text path, failures after the request was sent also carry the
                    // image reference in imageUrl.
                    data.imageUrl = content;
                    statusListener.onMessageSendFailed(data, content, type);
                }
            }

            public void handleResult(RequestCode result) {
                if (result == null || result.Code != 20) {
                    if (statusListener != null) {
                        ConversationBean data = new ConversationBean();
                        data.localId = id;
                        data.imageUrl = content;
                        statusListener.onMessageSendFailed(data, content, type);
                    }
                    return;
                }
                if (statusListener != null) {
                    ConversationBean data = new ConversationBean();
                    data.localId = id;
                    data.imageUrl = content;
                    statusListener.onMessageSent(data);
                }
            }
        }).build().startRequest();
    }

    //指令，cmd类型
    public void sendInstruction(String cmd, String content) {
        // Sends a command message; messageType "2" separates it from chat messages.
        RequestSendMessageBean requestSendMessageBean = new RequestSendMessageBean();
        requestSendMessageBean.messageType = "2";

        // Joins user id, session subject and nickname with "(,)" and encodes the result; e.g.
        // 1234, "S1" and "Amy" give "1234(,)S1(,)Amy" before encoding.
        requestSendMessageBean.content = BaseBeanUtil.UtfToUnicode(UserInfoManager.instance().getUserIntId() + "(,)" + UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionSubject() + "(,)" + UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getUserNickName());
        if (content != null) {//$content不为空时，后面追加content
            // The optional content is appended after encoding, so it goes out as given, e.g. "ok"
            // adds "(,)ok".
            requestSendMessageBean.content += "(,)" + content;
        }
        requestSendMessageBean.contentType = "1";
        requestSendMessageBean.sender = "" + UserInfoManager.instance().getUserIntId();
        // The receiver is taken from the session title without the null, empty or "null" check
        // that the two chat send methods apply.
        requestSendMessageBean.receiver = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle();
        requestSendMessageBean.sessionId = "" + UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionSubject();
        requestSendMessageBean.extend.cmd = cmd;
        requestSendMessageBean.extend.senderName = BaseBeanUtil.UtfToUnicode(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getUserNickName());
        // The result is not passed to statusListener, so a caller gets neither a success nor a
        // failure callback for an instruction.
        MCRequestClient.newBuilder().url(NIConstants.IMsendMessage).setJsonObj("extend", requestSendMessageBean).listener(new BaseReqListener<RequestCode>() {
            @Override
            public void onSuccess(RequestCode obj) {
                handleResult(obj);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
            }

            public void handleResult(RequestCode result) {

            }
        }).build().startRequest();
    }

    /********************加载客户信息*******************/
    public void loadCustomerInformation() {
        // The request goes out with the bean's default fields; the user id is not filled in.
        RequestLoadMessageBean requestLoadMessageBean = new RequestLoadMessageBean();
        MCRequestClient.newBuilder().url(NIConstants.IMgetCustomerInformation).setJsonObj("extend", requestLoadMessageBean).listener(new BaseReqListener<GetCustomerInformation>() {
            @Override
            public void onSuccess(GetCustomerInformation obj) {
                handleInformation(obj);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                // On Cancel both listeners are told: statusListener through onCustomerInfoFailed
                // and the IGetCustInfoListener through fail.
                UIUtil.GetInstance().showRetryDialog(activity, new UIUtil.retryDialogListener() {
                    @Override
                    public void onRetry() {
                        loadCustomerInformation();
                    }

                    @Override
                    public void onCancel() {
                        if (statusListener != null) {
                            statusListener.onCustomerInfoFailed();
                        }
                        if (listener != null) {
                            listener.fail();
                        }
                    }
                });
            }

            // A null reply produces no callback for either listener. A non-null reply is stored
            // and reported without a Code check.
            public void handleInformation(GetCustomerInformation information) {
                if (information == null) return;
                // Agent details are written to the shared im_customer entry before the callbacks,
                // so listeners can read them there: name to SessionTag, photo to SessionCode,
                // queueAutoResponse to SessionNote, errAutoTips to SessionRemark.
                UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setSessionTag(information.name);
                UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setSessionCode(information.photo);
                UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setSessionNote(information.queueAutoResponse);
                UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setSessionRemark(information.errAutoTips);
                if (statusListener != null) {
                    statusListener.onCustomerInfo(information);
                }
                if (listener != null) {
                    listener.succeed();
                }
            }
        }).build().startRequest();
    }

    /**
     * Stores the listener before starting the request so the reply's succeed or fail reaches it;
     * each call issues a new request.
     */
    public void setCustInfoListener(IGetCustInfoListener listener) {
        this.listener = listener;
        loadCustomerInformation();
    }

    /********************加载当前session历史记录*******************/
    public void loadSessionHistory(RequestCurrentSessionHistoryBean bean) {//加载消息记录
        // The caller supplies the history request bean; it goes out unchanged under "extend".
        MCRequestClient.newBuilder().url(NIConstants.IMgetCurrentSessionHistory).setJsonObj("extend", bean).listener(new BaseReqListener<GetCurrentSessionHistoryBean>() {
            @Override
            public void onSuccess(GetCurrentSessionHistoryBean obj) {
                handleHistory(obj);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                // Transport failure reports onSessionHistoryFailed without a retry dialog.
                if (statusListener != null) {
                    statusListener.onSessionHistoryFailed();
                }
            }

            // A message whose receiver equals the current user id is shown as a Reply; any other
            // message is a Request. Code 20 delivers the list, Code 44 delivers null to
            // onSessionHistory, and any other Code calls onSessionHistoryFailed. Transport
            // failures and a null reply also call onSessionHistoryFailed.
            public void handleHistory(GetCurrentSessionHistoryBean bean) {
                // Everything below, including building the list, runs only when statusListener is
                // set.
                if (statusListener != null) {
                    if (bean == null) {
                        statusListener.onSessionHistoryFailed();
                    } else if (bean.Code == 20) {
                        List<ConversationBean> history = new ArrayList<ConversationBean>();
                        for (MessageList message : bean.messageList) {
                            ConversationBean data = new ConversationBean();
                            // The receiver is compared with the user id as a string, e.g. receiver
                            // "1234" with user 1234 gives Reply.
                            if (message.receiver.equals("" + UserInfoManager.instance().getUserIntId())) {
                                data.type = ConversationBean.ConversationType.Reply;
                            } else {
                                data.type = ConversationBean.ConversationType.Request;
                            }
                            data.messageId = message.id;
                            data.sessionId = message.sessionId;
                            data.createTime = message.createTime;
                            data.content = BaseBeanUtil.UnicodeToUtf(message.content);
                            data.receiveUserName = message.sender + "";
                            data.sendUserName = message.sender + "";
                            data.extra = parseExtendInfo(message.extend);
                            history.add(data);
                        }
                        statusListener.onSessionHistory(history);
                    } else if (bean.Code == 44) {
                        statusListener.onSessionHistory(null);
                    } else {
                        statusListener.onSessionHistoryFailed();
                    }
                }
            }
        }).build().startRequest();
    }

    /********************获取排队数据*******************/
    private EnterQueueUtil enterQueueUtil = null;

    /**
     * Any running queue helper is stopped and dropped first, so each controller polls with at most
     * one helper at a time.
     */
    public void startQueueCount(RequestGetQueueCountBean requestBean) {
        if (enterQueueUtil != null) {
            enterQueueUtil.stopLoop();
            enterQueueUtil = null;
        }
        // Each queue count the helper produces is forwarded to onQueueCount when a status listener
        // is set.
        enterQueueUtil = new EnterQueueUtil(activity, requestBean, new EnterQueueUtil.QueueCountLitener() {
            @Override
            public void onQueueCount(GetQueueCountBean bean) {
                if (statusListener != null) {
                    statusListener.onQueueCount(bean);
                }
            }
        });
        enterQueueUtil.start();
    }

    /**
     * Safe to call when nothing is running; clearing the field lets a later startQueueCount create
     * a new helper.
     */
    public void stopEnterQueue() {
        if (enterQueueUtil != null) {
            // Both stopLoop and interrupt are called before the reference is dropped.
            enterQueueUtil.stopLoop();
            enterQueueUtil.interrupt();
            enterQueueUtil = null;
        }
    }

    /**
     * 广播接收者
     */
    public class IMMessageBroadcastReceiver extends BroadcastReceiver {
        //监听消息到来的时候，刷新界面
        @Override
        public void onReceive(Context context, Intent intent) {

            // Runs on broadcasts matching the filter built in registerReceiver.
            String action = intent.getAction();
            switch (action) {
                case "IM_MESSAGE_GET_ACTION"://收到消息
                    // A new-message broadcast triggers a full reload through loadMessages, and the
                    // result arrives in onMessagesLoaded.
                    loadMessages();
                    break;
                // Logout and connection-error broadcasts are received but cause no action here.
                case "IM_LOGOUT":
                    break;
                case "IM_CONNECT_ERROR":
                    break;
            }
        }
    }

    /********************接口*******************/
    //im状态回调类
    public static abstract class IMStatusListener {
        /**
         * Every callback has an empty default body, so a subclass overrides only the ones it
         * needs.
         */
        public void onIpAddress(GetIpAddressBean bean) {
        }

        public void onSessionId(GetSessionIdBean bean) {
        }

        public void onWorkingStatus(GetIsWorkingBean bean) {
        }

        public void onCommitSession() {
        }

        public void onEnterQueue(GetEnterQueueBean bean) {
        }

        public void onMessagesLoaded(List<ConversationBean> data) {
        }

        public void onLoadFailed() {
        }

        public void onMessageSent(ConversationBean data) {
        }

        /**
         * Carries the original content and SendType so the failed message can be sent again
         * through the matching method.
         */
        public void onMessageSendFailed(ConversationBean data, String content, SendType type) {
        }

        public void onCustomerInfo(GetCustomerInformation information) {
        }

        /**
         * Receives null, not an empty list, when the history reply has Code 44.
         */
        public void onSessionHistory(List<ConversationBean> data) {
        }

        public void onQueueCount(GetQueueCountBean bean) {
        }

        public void onCommitSessionFailed() {
        }

        public void onSessionIdFailed() {
        }

        public void onWorkingFailed() {
        }

        public void onEnterQueueFailed() {
        }

        public void onSessionHistoryFailed() {
        }

        public void onCustomerInfoFailed() {
        }

        public void onIpAddressFailed() {
        }
    }

    //last message callback listener
    public static interface IMNotiStatusListener {
        /**
         * Implemented by the receiver of last-message results; LastMessageRequestListener calls
         * it.
         */
        public void onLastMessage(GetGetSessionLastMessageBean gsbean);

        public void onFailed();

    }

    /**
     * succeed runs after customer info has been stored; fail runs only when the user cancels the
     * retry dialog.
     */
    public static interface IGetCustInfoListener {
        public void succeed();

        public void fail();
    }
}

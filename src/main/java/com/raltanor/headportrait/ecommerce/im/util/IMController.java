/*
 * Drives the customer-service IM flow for one activity. Each public method builds a request from
 * one of the IMController$N classes, starts it, and lets that class report to statusListener.
 * connectSocket needs the address that requestIpAddress delivers to onIpAddress. The session-id
 * request comes from the receiver that connectSocket registers, once binding succeeds. State lives
 * partly here (activity, listeners, service intent, receiver, queue poller) and partly in the
 * im_customer UserOrderInfo record, which supplies the receiver, session and nickname for sends.
 * disconnect undoes connectSocket and stops the poller.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.request.EnterQueueUtil;
import com.raltanor.headportrait.ecommerce.im.request.RequestAddressUtil;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.ExtendInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetCurrentSessionHistoryBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetCustomerInformation;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetEnterQueueBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIpAddressBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIsWorkingBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetMessageRequestReloadMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetSessionIdBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCode;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCommitSessionBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCurrentSessionHistoryBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestEnterQueueBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestGetQueueCountBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestItemTraceBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestLoadMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestSendMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestSessionIdBean;
import com.raltanor.headportrait.ecommerce.im.service.IMSocketService;
import com.raltanor.headportrait.ecommerce.operators.EcommerceRequestUrl;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;

/**
 * IM消息流程controller
 */
public class IMController {
    /**
     * Serves as the context of every request, the owner of retry dialogs, and the component that
     * starts the socket service and registers the receiver; the receiver finishes it on logout.
     */
    Activity activity = null;
    private Intent serviceIntent = null;
    /**
     * At most one poller at a time: requestQueueCount stops any existing one before starting
     * another.
     */
    private EnterQueueUtil queueUtil = null;
    /**
     * Created on each connectSocket; whether it is registered is tracked in the im_customer
     * record, not here.
     */
    private IMController$IMMessageBroadcastReceiver messageReceiver = null;

    /**
     * Public and read at callback time by every request class, so it can be set after construction
     * or replaced while a request is running.
     */
    public IMController$IMStatusListener statusListener = null;
    /**
     * Set only by fetchCustomerInfo and never cleared, so later requestCustomerInfo calls, retries
     * included, report to it too.
     */
    IMController$IGetCustInfoListener custInfoListener;

    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        // Lets extend JSON that holds fields ExtendInfo lacks still parse instead of failing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Leaves statusListener null, so until it is set every result is dropped and cancelling a
     * retry dialog reports nothing.
     */
    public IMController(Activity activity) {
        this.activity = activity;
    }

    public IMController(Activity activity, IMController$IMStatusListener statusListener) {
        this.activity = activity;
        this.statusListener = statusListener;
    }

    /**
     * 请求IPAddress
     */
    public void requestIpAddress() {
        // The request body is an empty RequestLoadMessageBean with no user id set.
        RequestLoadMessageBean requestLoadMessageBean = new RequestLoadMessageBean();
        // IMController$1 receives the reply: Code 20 reaches onIpAddress, and anything else shows
        // a retry dialog.
        RequestJsonBaseBean ipAddressRequest = new IMController$1(this, activity, GetIpAddressBean.class, requestLoadMessageBean, RequestAddressUtil.ipAddressKey);
        ipAddressRequest.startGetBean();
    }

    /**
     * 连接socket
     */
    public void connectSocket(GetIpAddressBean ipAddressBean) {
        // ipAddressBean must be non-null; its address and port travel to IMSocketService as extras
        // alongside the CONNECT command.
        String ipAddress = ipAddressBean.ipAddress;
        int port = ipAddressBean.port;
        //开始链接IM，启动IM服务
        serviceIntent = new Intent(activity, IMSocketService.class);
        serviceIntent.putExtra("CONNECTTYPE", "CONNECT");
        serviceIntent.putExtra("IP_ADDRESS", ipAddress);
        serviceIntent.putExtra("PORT", port);
        activity.startService(serviceIntent);

        // A new receiver is made on each call, and only the newest is kept for disconnect to
        // unregister.
        messageReceiver = new IMController$IMMessageBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("IMMESSAGE_BINDING_SUCCESS");//绑定成功
        intentFilter.addAction("IMMESSAGE_GET_ACTION");    //收到推送
        intentFilter.addAction("IM_LOGOUT");                //退出
        intentFilter.addAction("CONNECT_ERROR");                //连接错误
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(messageReceiver, intentFilter);
        }
        // The flag is kept in the shared im_customer record so disconnect can check it before
        // unregistering.
        UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setReceiverRegistered(true);
    }

    /**
     * 断开socket
     */
    public void disconnect() {
        serviceIntent = new Intent(activity, IMSocketService.class);
        serviceIntent.putExtra("CONNECTTYPE", "COLSE_SOCKET");
        activity.startService(serviceIntent);
        activity.stopService(serviceIntent);

        // Unregisters only when a receiver exists and the shared flag says it is registered. An
        // exception from unregisterReceiver is printed, and the flag is still cleared.
        if (messageReceiver != null && UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).isReceiverRegistered()) {
            try {
                activity.unregisterReceiver(messageReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).setReceiverRegistered(false);
        }

        // Queue polling is stopped even when no receiver was registered.
        stopQueue();
    }

    /**
     * 拉取离屏消息
     */
    public void reloadMessages() {
        //拉取离线消息
        RequestLoadMessageBean requestReloadMessageBean = new RequestLoadMessageBean();
        requestReloadMessageBean.userId = UserInfoManager.instance().getUserIntId() + "";
        // Results go to onMessagesReloaded; only a network failure reaches onReloadFailed.
        RequestJsonBaseBean reloadMessageRequest = new IMController$2(this, activity, GetMessageRequestReloadMessageBean.class, requestReloadMessageBean, RequestAddressUtil.messageKey);
        reloadMessageRequest.startGetBean();
    }

    /**
     * 请求sessionId
     */
    public void requestSessionId(RequestSessionIdBean sessionIdBean) {
        // sessionIdBean is passed twice: once as the request body, and once kept by IMController$3
        // so the retry dialog can resend it.
        RequestJsonBaseBean sessionIDRequest = new IMController$3(this, activity, GetSessionIdBean.class, sessionIdBean, RequestAddressUtil.sessionIdKey, sessionIdBean);
        sessionIDRequest.startGetBean();
    }

    /**
     * 判断是否工作
     */
    public void checkWorking() {
        //判断是否为工作时间
        RequestLoadMessageBean requestLoadMessageBean = new RequestLoadMessageBean();
        requestLoadMessageBean.userId = UserInfoManager.instance().getUserIntId() + "";
        // Any non-null reply reaches onWorkingStatus. A failure or a null reply shows a retry
        // dialog whose retry calls checkWorking again.
        RequestJsonBaseBean isWorkingRequest = new IMController$4(this, activity, GetIsWorkingBean.class, requestLoadMessageBean, RequestAddressUtil.isWorkingKey);
        isWorkingRequest.startGetBean();
    }

    /**
     * 提交sessionID
     */
    public void commitSession(RequestCommitSessionBean commitSessionBean) {
        // The reply is read as GetEnterQueueBean, and only whether it is null decides the outcome.
        RequestJsonBaseBean commitSessionRequest = new IMController$5(this, activity, GetEnterQueueBean.class, commitSessionBean, RequestAddressUtil.commitSessionKey, commitSessionBean);
        commitSessionRequest.startGetBean();
    }

    /**
     * 进入队列
     */
    public void enterQueue(RequestEnterQueueBean enterQueueBean) {
        // Code 20 reaches onEnterQueue and any other Code reaches onEnterQueueFailed; a network
        // failure shows a retry dialog.
        RequestJsonBaseBean enterQueueRequest = new IMController$6(this, activity, GetEnterQueueBean.class, enterQueueBean, RequestAddressUtil.enterQueueKey, enterQueueBean);
        enterQueueRequest.startGetBean();
    }

    /**
     * 发送消息
     */
    public void sendText(String content, long id, String cmd) {
        // content is converted with UtfToUnicode for the request, but listeners get it as passed.
        // id is a caller-chosen local id, returned in localId.
        final IMController$SendType sendType = IMController$SendType.text;
        final RequestSendMessageBean requestBean = new RequestSendMessageBean();
        requestBean.messageType = "1";//普通消息
        requestBean.content = BaseBeanUtil.UtfToUnicode(content);
        requestBean.contentType = "1";  //消息类型 1为文字，2为图片

        requestBean.sender = UserInfoManager.instance().getUserIntId() + "";

        // A receiver id that is null, empty or the literal text "null" stops the send with no
        // request. The caller is told through onSendFailed, as for a send the server refuses.
        if (UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle() == null || UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle().isEmpty() || UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle().equals("null")) {
            if (statusListener != null) {
                ConversationBean bean = new ConversationBean();
                bean.localId = id;
                statusListener.onSendFailed(bean, content, sendType);
            }
            return;
        }

        requestBean.receiver = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle();

        // Null or empty content is sent as "", replacing whatever UtfToUnicode returned for it.
        if (content == null || content.isEmpty()) {
            requestBean.content = "";
        }
        // The subject is made into text with + "", so a null subject would be sent as the text
        // "null".
        requestBean.sessionId = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionSubject() + "";
        new ExtendInfo().setSenderName(BaseBeanUtil.UtfToUnicode(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getUserNickName()));

        // cmd is optional; when it is null, the extend cmd keeps whatever RequestSendMessageBean
        // starts with.
        if (cmd != null) requestBean.extend.cmd = cmd;
        requestBean.extend.senderName = BaseBeanUtil.UtfToUnicode(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getUserNickName());
        // IMController$7 keeps id, the original content and the text type so it can report the
        // result.
        RequestJsonBaseBean sendMessageRequest = new IMController$7(this, activity, RequestCode.class, requestBean, RequestAddressUtil.sendMessageKey, id, content, sendType);
        sendMessageRequest.startGetBean();
    }

    /**
     * 发送图片
     */
    public void sendPicture(String content, long id) {
        // content is the picture string, sent with contentType 2. The same string comes back in
        // the picture field of the reported bean.
        final IMController$SendType sendType = IMController$SendType.pic;
        final RequestSendMessageBean requestBean = new RequestSendMessageBean();
        requestBean.messageType = "1";//普通消息
        requestBean.content = BaseBeanUtil.UtfToUnicode(content);
        requestBean.contentType = "2";  //消息类型 1为文字，2为图片
        requestBean.sender = UserInfoManager.instance().getUserIntId() + "";

        // Same receiver rule as sendText: no request, and the result is reported through
        // onSendFailed.
        if (UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle() == null || UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle().isEmpty() || UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle().equals("null")) {
            if (statusListener != null) {
                ConversationBean bean = new ConversationBean();
                bean.localId = id;
                statusListener.onSendFailed(bean, content, sendType);
            }
            return;
        }

        requestBean.receiver = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle();

        // As in sendText, null or empty content is sent as "".
        if (content == null || content.isEmpty()) requestBean.content = "";

        requestBean.sessionId = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionSubject() + "";

        // Unlike sendText, no cmd is set on the extend block.
        requestBean.extend.senderName = BaseBeanUtil.UtfToUnicode(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getUserNickName());
        RequestJsonBaseBean sendMessageRequest = new IMController$8(this, activity, RequestCode.class, requestBean, RequestAddressUtil.sendMessageKey, id, content, sendType);
        sendMessageRequest.startGetBean();
    }

    /**
     * 发送指令
     */
    public void sendInstruction(String instruction, String score) {
        final RequestSendMessageBean requestBean = new RequestSendMessageBean();
        // Only sendInstruction uses messageType 2; text and pictures send 1.
        requestBean.messageType = "2";
        // User id, session subject and nickname are joined by "(,)" and then converted. The score
        // is appended after the conversion, so it is not converted. For user 7, subject 12 and
        // score 5, the content is the converted form of 7(,)12(,) plus the nickname, followed by
        // (,)5.
        requestBean.content = BaseBeanUtil.UtfToUnicode(UserInfoManager.instance().getUserIntId() + "(,)" + UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionSubject() + "(,)" + UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getUserNickName());
        if (score != null) requestBean.content += "(,)" + score;
        requestBean.contentType = "1";
        requestBean.sender = UserInfoManager.instance().getUserIntId() + "";
        requestBean.receiver = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTitle();
        requestBean.sessionId = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionSubject() + "";
        requestBean.extend.cmd = instruction;
        requestBean.extend.senderName = BaseBeanUtil.UtfToUnicode(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getUserNickName());
        // IMController$9 ignores the reply, so no listener hears how the instruction fared.
        RequestJsonBaseBean sendMessageRequest = new IMController$9(this, activity, RequestCode.class, requestBean, RequestAddressUtil.sendMessageKey);
        sendMessageRequest.startGetBean();
    }

    /**
     * 请求客服信息
     */
    public void requestCustomerInfo() {
        // The body is an empty RequestLoadMessageBean; IMController$10 stores the reply into the
        // im_customer record.
        final RequestLoadMessageBean requestLoadMessageBean = new RequestLoadMessageBean();
        RequestJsonBaseBean customerInfo = new IMController$10(this, activity, GetCustomerInformation.class, requestLoadMessageBean, RequestAddressUtil.customerInformationKey);
        customerInfo.startGetBean();
    }

    /**
     * Sets the customer-info listener before requesting, so both the reply and a cancelled retry
     * reach it. The listener stays set for later calls.
     */
    public void fetchCustomerInfo(IMController$IGetCustInfoListener custInfoListener) {
        this.custInfoListener = custInfoListener;
        requestCustomerInfo();
    }

    /**
     * 加载当前session历史消息
     */
    public void requestSessionHistory(RequestCurrentSessionHistoryBean currentSessionHistoryBean) {
        // Code 20 delivers the list, Code 44 delivers null, and other codes, a null reply and a
        // network failure call onHistoryFailed.
        RequestJsonBaseBean sessionHistory = new IMController$12(this, activity, GetCurrentSessionHistoryBean.class, currentSessionHistoryBean, RequestAddressUtil.currentSessionHistoryKey);
        sessionHistory.startGetBean();
    }

    /**
     * 获取扩展信息
     */
    public static ExtendInfo parseExtendInfo(String extendInfo) {
        // Returns null for null or empty text and for JSON the mapper cannot read, after printing
        // the exception. Callers store the result as extra without a null check.
        ExtendInfo ret = null;
        if (extendInfo != null && !extendInfo.isEmpty()) {
            try {
                ret = mapper.readValue(extendInfo, ExtendInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 初始化队列请求
     */
    public void requestQueueCount(RequestGetQueueCountBean requestBean) {
        // Stops any earlier poller first, so only one loop reports counts.
        if (queueUtil != null) {
            queueUtil.stopLoop();
            queueUtil = null;
        }
        // Each count passes through IMController$13 to onQueueCount.
        queueUtil = new EnterQueueUtil(activity, requestBean, new IMController$13(this));
        queueUtil.start();
    }

    public void stopQueue() {
        // Does nothing when no poller runs. Otherwise the loop is stopped, interrupted and
        // dropped, so a later requestQueueCount starts fresh.
        if (queueUtil != null) {
            queueUtil.stopLoop();
            queueUtil.interrupt();
            queueUtil = null;
        }
    }

    /**
     * 商品埋点
     */
    public void traceItem(String accountId, int itemId) {
        // The trace goes to EcommerceRequestUrl.createTraceUrl, not to an address from
        // RequestAddressUtil as the other requests do.
        final String url = EcommerceRequestUrl.createTraceUrl;
        final RequestItemTraceBean itemBean = new RequestItemTraceBean();
        itemBean.userId = accountId;
        itemBean.itemId = itemId;
        itemBean.extend = "";

        // The response class is null and IMController$14 ignores both outcomes, so tracing reports
        // nothing back.
        RequestJsonBaseBean base = new IMController$14(this, activity, null, itemBean, url);
        base.startGetBean();
    }
}

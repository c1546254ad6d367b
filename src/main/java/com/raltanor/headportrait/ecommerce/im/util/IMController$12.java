/*
 * Turns a current-session history reply into ConversationBean items for
 * statusListener.onHistoryLoaded, keeping the server's order. A message is marked Reply when its
 * receiver equals the current user's id as text; otherwise it is marked Request. Content is
 * converted with BaseBeanUtil.UnicodeToUtf, and the extend JSON is parsed by
 * IMController.parseExtendInfo. Nothing is reported at all while statusListener is null.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;

import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetCurrentSessionHistoryBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.MessageList;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads current-session history. A network failure calls onHistoryFailed when a listener is set, with no dialog.
 */
class IMController$12 extends RequestJsonBaseBean {
    /**
     * The status listener is read on each callback, so a listener swapped after the request starts
     * still gets the result.
     */
    final IMController controller;

    IMController$12(IMController controller, Context context, Class responseClass, Object requestBean, String url) {
        super(context, responseClass, requestBean, url);
        this.controller = controller;
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
        this.handleSessionHistory((GetCurrentSessionHistoryBean)bean);
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
        if(this.controller.statusListener != null) {
            this.controller.statusListener.onHistoryFailed();
        }
    }

    /**
     * When a listener is set, a null bean gives onHistoryFailed.
     */
    protected void handleSessionHistory(GetCurrentSessionHistoryBean bean) {
        if(this.controller.statusListener != null) {
            if(bean == null) {
                this.controller.statusListener.onHistoryFailed();
            } else if(bean.Code == 20) {
                // A Code 20 reply with an empty messageList delivers an empty list, not null.
                List<ConversationBean> sessionHistory = new ArrayList<>();

                for(MessageList item : bean.messageList) {
                    ConversationBean conversationBean = new ConversationBean();
                    // The user id becomes text through + "". For user 1024, the receiver must
                    // equal "1024" exactly; "01024" would be marked Request.
                    if(item.receiver.equals(UserInfoManager.instance().getUserIntId() + "")) {
                        conversationBean.type = ConversationBean.ConversationType.Reply;
                    } else {
                        conversationBean.type = ConversationBean.ConversationType.Request;
                    }

                    conversationBean.messageId = item.id;
                    conversationBean.sessionId = item.sessionId;
                    conversationBean.createTime = item.createTime;
                    conversationBean.content = BaseBeanUtil.UnicodeToUtf(item.content);
                    // senderId and sender both hold the sender as text. messageType is not copied
                    // on this path, unlike the reload path in IMController$2.
                    conversationBean.senderId = item.sender + "";
                    conversationBean.sender = item.sender + "";
                    // This is null when extend is null, empty, or not readable as ExtendInfo.
                    conversationBean.extra = IMController.parseExtendInfo(item.extend);
                    sessionHistory.add(conversationBean);
                }

                this.controller.statusListener.onHistoryLoaded(sessionHistory);
            } else if(bean.Code == 44) {
                // Listeners must accept a null history for this Code.
                this.controller.statusListener.onHistoryLoaded(null);
            } else {
                this.controller.statusListener.onHistoryFailed();
            }
        }

    }
}

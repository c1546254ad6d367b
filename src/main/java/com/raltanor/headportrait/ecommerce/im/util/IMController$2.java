/*
 * Turns a reload-messages reply into ConversationBean items and hands the whole list to
 * statusListener.onMessagesReloaded. It is started by IMController.reloadMessages, which the
 * broadcast receiver calls on the IMMESSAGE_GET_ACTION broadcast. A network failure calls
 * onReloadFailed, but a null reply reports nothing.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;

import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.ExtendInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetMessageRequestReloadMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.MessageList;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

class IMController$2 extends RequestJsonBaseBean {
    final IMController controller;

    IMController$2(IMController controller, Context context, Class responseClass, Object requestBean, String url) {
        super(context, responseClass, requestBean, url);
        this.controller = controller;
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
        this.handleReloadMessages((GetMessageRequestReloadMessageBean)bean);
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
        if(this.controller.statusListener != null) {
            this.controller.statusListener.onReloadFailed();
        }

    }

    protected void handleReloadMessages(GetMessageRequestReloadMessageBean bean) {
        if(bean != null) {
            // The list is built even when no status listener is set, and is then discarded.
            List<ConversationBean> conversationBeans = new ArrayList<>();

            for(MessageList item : bean.messageList) {
                ConversationBean conversationBean = new ConversationBean();
                // Every reloaded message is marked Reply, with no comparison of receiver against
                // the current user as the history path does.
                conversationBean.type = ConversationBean.ConversationType.Reply;
                conversationBean.sessionId = item.sessionId;
                conversationBean.createTime = item.createTime;
                // Uses the same BaseBeanUtil.UnicodeToUtf conversion that the history and
                // last-message paths apply.
                conversationBean.content = BaseBeanUtil.UnicodeToUtf(item.content);
                conversationBean.sender = item.sender + "";
                conversationBean.senderId = item.sender + "";
                conversationBean.messageId = item.id;
                conversationBean.messageType = item.messageType;
                // This is null when extend is null, empty or fails to parse, so listeners must
                // allow a null extra.
                ExtendInfo info = IMController.parseExtendInfo(item.extend);
                conversationBean.extra = info;
                conversationBeans.add(conversationBean);
            }

            if(this.controller.statusListener != null) {
                // Called once per reply with the full list, which is empty when messageList is
                // empty.
                this.controller.statusListener.onMessagesReloaded(conversationBeans);
            }

        }
    }
}

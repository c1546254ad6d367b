/*
 * Request that sends a text message, built by IMController.sendText. It keeps the caller's local
 * id, the original content and the send type, so the listener can match the result to the caller's
 * message. Each outcome reports a fresh ConversationBean that holds only localId. Success goes to
 * onConversation. Failure goes to onSendFailed with the content as the caller passed it, so a
 * resend can use it unchanged.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;

import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCode;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

class IMController$7 extends RequestJsonBaseBean {
    final IMController controller;
    /**
     * The caller's local message id, copied into localId of each reported bean.
     */
    final long id;
    /**
     * The content as the caller passed it, before BaseBeanUtil.UtfToUnicode; it may be null or
     * empty.
     */
    final String content;
    final IMController$SendType sendType;

    IMController$7(IMController controller, Context context, Class responseClass, Object requestBean, String url, long id, String content, IMController$SendType sendType) {
        super(context, responseClass, requestBean, url);
        this.controller = controller;
        this.id = id;
        this.content = content;
        this.sendType = sendType;
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
        this.handleSendResult((RequestCode)bean);
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
        if(this.controller.statusListener != null) {
            ConversationBean conversationBean = new ConversationBean();
            conversationBean.localId = this.id;
            this.controller.statusListener.onSendFailed(conversationBean, this.content, this.sendType);
        }

    }

    /**
     * A null code is a failure. Only Code 20 is treated as sent.
     */
    protected void handleSendResult(RequestCode code) {
        if(code == null || code.Code != 20) {
            if(this.controller.statusListener != null) {
                ConversationBean conversationBean = new ConversationBean();
                conversationBean.localId = this.id;
                this.controller.statusListener.onSendFailed(conversationBean, this.content, this.sendType);
            }
        } else if(this.controller.statusListener != null) {
            ConversationBean conversationBean = new ConversationBean();
            conversationBean.localId = this.id;
            this.controller.statusListener.onConversation(conversationBean);
        }

    }
}

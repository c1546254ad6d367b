/*
 * Callbacks for IMController's requests, given as a class with empty methods so a listener
 * overrides only the events it needs. Events come in success and failure pairs per request.
 * Depending on the request, a failure event fires after a network error, after a bad reply, or
 * when the user cancels a retry dialog.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetCustomerInformation;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetEnterQueueBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIpAddressBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIsWorkingBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetQueueCountBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetSessionIdBean;

import java.util.List;

public abstract class IMController$IMStatusListener {
    /**
     * Called on a successful send.
     */
    public void onConversation(ConversationBean conversation) {
    }

    /**
     * content is the message as the caller passed it, usable for a resend. conversation carries
     * only localId, plus picture for pictures.
     */
    public void onSendFailed(ConversationBean conversation, String content, IMController$SendType type) {
    }

    public void onMessagesReloaded(List<ConversationBean> messages) {
    }

    public void onReloadFailed() {
    }

    public void onQueueCount(GetQueueCountBean queueCount) {
    }

    public void onEnterQueue(GetEnterQueueBean enterQueue) {
    }

    public void onEnterQueueFailed() {
    }

    public void onCommitSession() {
    }

    public void onCommitFailed() {
    }

    public void onSessionId(GetSessionIdBean sessionId) {
    }

    public void onSessionIdFailed() {
    }

    /**
     * history may be null, which IMController$12 passes for Code 44.
     */
    public void onHistoryLoaded(List<ConversationBean> history) {
    }

    public void onHistoryFailed() {
    }

    public void onWorkingStatus(GetIsWorkingBean isWorking) {
    }

    public void onWorkingFailed() {
    }

    public void onIpAddress(GetIpAddressBean ipAddress) {
    }

    public void onIpFailed() {
    }

    public void onCustomerInfo(GetCustomerInformation customerInfo) {
    }

    public void onCustomerInfoFailed() {
    }
}

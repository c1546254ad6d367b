/*
 * Casts the raw success argument to sendMessage and forwards it to the abstract onMessageSent.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.community.jacksonbean.sendmessage.sendMessage;
import com.raltanor.headportrait.ecommerce.BaseCallback;

public abstract class OnSendMessageCommentCallback extends BaseCallback {
    public abstract void onMessageSent(sendMessage bean);

    @Override
    public void success(Object args) {
        // Arguments of any other type throw ClassCastException; null passes through.
        sendMessage bean=(sendMessage) args;
        onMessageSent(bean);
    }
}

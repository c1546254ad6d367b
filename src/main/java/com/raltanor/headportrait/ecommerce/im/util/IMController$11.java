/*
 * Request for the last message of a session. It reports to an IMController$IMNotiStatusListener
 * held in its own package-visible field rather than through an IMController. A network failure
 * calls onError, and a reply is passed to handleLastMessage.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetGetSessionLastMessageBean;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

class IMController$11 extends RequestJsonBaseBean {
    /**
     * Set directly by whoever creates this request; while it is null, every outcome is dropped.
     */
    IMController$IMNotiStatusListener listener;

    protected IMController$11() {
        super(null, null, null, null);
    }

    @Override
    public void initRequestType() {
        this.isJavaRequest = true;
    }

    @Override
    protected void success(Object bean) {
        this.handleLastMessage((GetGetSessionLastMessageBean)bean);
    }

    @Override
    protected void fail(ServerErrorTypes serverErrorTypes) {
        if(this.listener != null) {
            this.listener.onError();
        }

    }

    /**
     * When a listener is set, a null bean becomes onError. Only Code 20 is delivered.
     */
    protected void handleLastMessage(GetGetSessionLastMessageBean bean) {
        if(this.listener != null) {
            if(bean != null && bean.Code == 20) {
                // Converts the content in place, so the listener receives the converted text
                // inside the bean itself.
                bean.content = BaseBeanUtil.UnicodeToUtf(bean.content);
                this.listener.onLastMessage(bean);
            } else {
                this.listener.onError();
            }
        }

    }
}

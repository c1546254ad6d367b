/*
 * Handles the reply to a last-message request by forwarding it to notiListener: Code 20 calls
 * onLastMessage, while other codes and transport failures call onFailed. Nothing is reported while
 * notiListener is null.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetGetSessionLastMessageBean;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

class LastMessageRequestListener extends BaseReqListener<GetGetSessionLastMessageBean> {//获取上一条消息
    IMCustomerController.IMNotiStatusListener notiListener;

    @Override
    public void onSuccess(GetGetSessionLastMessageBean obj) {
        handleLastMessage(obj);
    }

    @Override
    public void onFail(ServerErrorTypes error) {
        if (notiListener != null) notiListener.onFailed();
    }

    public void handleLastMessage(GetGetSessionLastMessageBean bean) {
        if (notiListener == null) return;
        if (bean.Code == 20) {
            // Content is decoded in place, so the listener receives the same bean with its content
            // converted by UnicodeToUtf.
            bean.content = BaseBeanUtil.UnicodeToUtf(bean.content);
            notiListener.onLastMessage(bean);
        } else {
            notiListener.onFailed();
        }
    }
}

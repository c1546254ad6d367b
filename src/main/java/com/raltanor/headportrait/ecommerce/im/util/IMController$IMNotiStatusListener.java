/*
 * Callbacks for the last-message request in IMController$11: onLastMessage gets the converted
 * content, and onError covers every other outcome.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.ecommerce.im.request.bean.GetGetSessionLastMessageBean;

public interface IMController$IMNotiStatusListener {
    void onLastMessage(GetGetSessionLastMessageBean lastMessage);

    void onError();
}

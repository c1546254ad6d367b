package com.raltanor.headportrait.ecommerce.im.request.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 富文本返回bean
 */
public class GetMessageRequestReloadMessageBean {

    /**消息列表*/
    public List<MessageList> messageList  = new ArrayList<>();

}

package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 发送富文本消息实体类
 */
public class RequestSendMessageBean {
    /**会话id*/
    public String sessionId;

    /**发送者*/
    public String sender;

    /**接收者*/
    public String receiver;

    /**消息内容*/
    public String content;

    /**消息类型：0-文本,1-图片,2-url,3-表情*/
    public String contentType;

    /**消息类型：0-正常,1-未读,2-已读*/
    public String messageType;
    /**扩展信息*/
    public ExtendInfo extend = new ExtendInfo();

    /**预留状态字段*/
    public String sign;
}

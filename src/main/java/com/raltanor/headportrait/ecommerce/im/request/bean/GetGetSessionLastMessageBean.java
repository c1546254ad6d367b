package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 会话最新消息实体类
 */
public class GetGetSessionLastMessageBean {

    /**响应代码*/
    public int Code =20;
    public String sessionId;
    public String messageId;
    public String id;
    public String sender;
    public String receiver;
    /**
     * createTime is a long here, whereas MessageList keeps it as BigDecimal; convert when moving
     * between them.
     */
    public long createTime;

    /**消息内容*/
    public String content;

    /**消息类型  0-文本 1－图片 2－url 3－表情*/
    public int contentType;

    /**扩展信息*/
    public String extend;
    public int messageType; //状态 0-已读 1-未读
    /**消息状态  0是未发送，1是已发送，2是已读*/
    public int status;
}

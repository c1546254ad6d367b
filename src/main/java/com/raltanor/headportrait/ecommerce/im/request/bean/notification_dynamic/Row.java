package com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic;

import java.math.BigDecimal;

/**
 * One dynamic notification: what sender did (actionType: 4, 5 comments, 6 follows, 39 likes, others
 * system) to the object objectId, its text, and when.
 */
public class Row {
    public int id;
    public String messageID;
    public int sender;
    public int receiver;
    public int actionType;
    public String content;
    public int objectId;
    public BigDecimal createTime;
    public UserInfo userInfo;
}

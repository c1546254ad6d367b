package com.raltanor.headportrait.ecommerce.im.adapter.bean;

import com.raltanor.headportrait.ecommerce.im.request.bean.ExtendInfo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One row of a chat: a message (sent, received) or a time, rating or closing row.
 */
public class ConversationBean {

    /**
     * Whether a conversation entry is a reply or a request.
     */
    public enum ConversationType{
        Reply,Request,Time,RatingTips,Close,Close_customer
    }

    public ConversationType type;

    public String sessionId;
    public String messageId;
    public String serverId;
    public long localId;
    public String content;
    public int contentType;
    public int messageType;
    public BigDecimal createTime;
    public String sender;
    public String senderId;
    public String userId;
    public String sendUserName;
    public String receiveUserName;
    public String subject;
    public String title;
    public ExtendInfo extra;
    public Object rawRow;
    // the picture of a picture message
    public String imageUrl;
    public String picture;
    public String picPath;
    public String localPath;
    // time rows and their text
    public Date date;
    public String dateKey;
    public String dateText;
    public String timeLabel;
    public String timeText;
    public long timeMillis;
    // sent messages: the local send time that matches the server's answer, and the state
    public long sendTime;
    public long sendTimeMillis;
    public boolean sending;
    public boolean sendFailed;
    public boolean rejected;
    public String rejectMessage;
    public int status;
    public Boolean deleteFlag;
}

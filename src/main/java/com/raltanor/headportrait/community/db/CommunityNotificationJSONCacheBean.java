/*
 * One cached community notification row, plus parsed message objects and the filter modes used
 * when querying the table.
 */
package com.raltanor.headportrait.community.db;

import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.Rows;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.Row;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.SystemNotification;

import java.math.BigDecimal;

/**
 * 社区通知缓存实体
 */
public class CommunityNotificationJSONCacheBean {
    public String row_id;// 主键
    public String json_value;// 储存的JSON value
    /**
     * The table stores this as a long via longValue(), so any fraction is dropped.
     */
    public BigDecimal ServerTime;// 消息时间戳
    public String UID;
    public String senderID;//IM消息的发送者

    /**
     * These parsed objects are not written by the table's insert or update methods.
     */
    public Row dynBean;
    public SystemNotification sysBean;
    public Rows imBean;
    /**
     * The table's queries treat 0 as read and any value above 0 as unread.
     */
    public int unReadCount;

    /**
     * 查询类型
     */
    public static enum MsgReadType {
        TAG_READ_ALL,
        TAG_READ_YES,
        TAG_READ_NOT,
        TAG_READ_ALL_PAGED,
        TAG_READ_YES_PAGED,
        TAG_READ_NOT_PAGED,
    }
}

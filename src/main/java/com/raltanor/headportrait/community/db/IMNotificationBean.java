/*
 * IM variant of the cached notification bean, adding session and shop fields.
 */
package com.raltanor.headportrait.community.db;

/**
 * IM数据库 Bean
 */
public class IMNotificationBean extends CommunityNotificationJSONCacheBean{
    public static final String FROM_IM = "CSS";
    /**
     * Separate from the inherited unReadCount, which is the one the table reads and writes.
     */
    public int unread_count;
    public String session_id;
    public String shop_id;
    public String shop_name;
}

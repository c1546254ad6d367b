/*
 * Query input: filter mode, owner UID, and the offset and direction for paged modes.
 */
package com.raltanor.headportrait.community.db;

/**
 * query参数 bean
 */
public class CommunityNotificationQueryParamBean {
    public CommunityNotificationJSONCacheBean.MsgReadType type;
    public String UID;
    public String PostUserUID;
    public long offset;
    public boolean isLoadMore;
}

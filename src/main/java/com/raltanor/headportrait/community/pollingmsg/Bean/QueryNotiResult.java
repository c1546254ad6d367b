/*
 * Holds a query result made of a total count, three lists of CommunityNotificationJSONCacheBean
 * (imList, list, systemList) and unread counts for the IM and system lists; getCount widens the
 * stored int to long.
 */
package com.raltanor.headportrait.community.pollingmsg.Bean;

import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;

import java.util.ArrayList;

public class QueryNotiResult {
    public int count;
    public ArrayList<CommunityNotificationJSONCacheBean> imList;
    public int imUnreadCount;
    public ArrayList<CommunityNotificationJSONCacheBean> list;
    public ArrayList<CommunityNotificationJSONCacheBean> systemList;
    public int systemUnreadCount;

    public long getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}

package com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic;

/**
 * One dynamic notification (what another user did to the user's work) of the list.
 */
public class Row {
    public int iD;
    public int sender;
    public int receiver;
    public int actionType;
    public String content;
    public int objectId;
    public long createTime;
    public UserInfo userInfo;

    // the list's JSON names the id "id"
    public void setId(int id) {
        iD = id;
    }
}

package com.raltanor.headportrait.community.requestsendbean.comment;

/**
 * A complaint about a post or comment (UIDType 1 post, 2 comment), sent by a user (Status 1) or a device (Status 0).
 */
public class RequestComplaintSendBean {
    public String UserUID;
    public int Status;
    public int UIDType;
    public String UID;
    public String ActiveUID;
    public String TargetUserUID;
    public String TargetUID;
    public String Content;
}

package com.raltanor.headportrait.community.requestsendbean.comment;

/**
 * The request for a post with its comments.
 */
public class RequestDetailSendBean {
    public String postuid;
    public String loginuseruid;
    public String activeuid;
    public String posttype;
    public int status;
    public int getrange;
    public String appversion;
    public String fromtype;
}

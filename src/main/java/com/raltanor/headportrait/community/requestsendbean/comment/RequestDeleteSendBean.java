package com.raltanor.headportrait.community.requestsendbean.comment;

/**
 * The deletion of one's post.
 */
public class RequestDeleteSendBean {
    public String loginUserUID;
    public String postuid;
    public String activeuid;
    public String posttype;
    public String PostLanguage;
}

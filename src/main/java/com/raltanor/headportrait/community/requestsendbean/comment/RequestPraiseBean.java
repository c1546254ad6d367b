package com.raltanor.headportrait.community.requestsendbean.comment;

/**
 * A praise of a post (posttype ADV, TOP or NORMAL).
 */
public class RequestPraiseBean {
    public String userUID;
    public String postUID;
    public String postUserUID;
    public String activeUID;
    public String postType;
    public String nickName;
    public String userIcon;
}

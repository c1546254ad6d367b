package com.raltanor.headportrait.community.requestsendbean.comment;

/**
 * The deletion of one's comment.
 */
public class RequestDeleteCommentSendBean {
    public String userUID;
    public String PostUID;
    public String commentUID;
    public String themeversion;
}

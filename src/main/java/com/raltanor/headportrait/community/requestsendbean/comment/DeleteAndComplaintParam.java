package com.raltanor.headportrait.community.requestsendbean.comment;

/**
 * The post that the delete-or-complain menu acts on.
 */
public class DeleteAndComplaintParam {
    public String postuid;
    public String activeuid;
    public String posttype;
    public String postUserUid;
    public String PostLanguage;
}

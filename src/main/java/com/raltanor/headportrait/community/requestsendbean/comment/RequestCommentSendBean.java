package com.raltanor.headportrait.community.requestsendbean.comment;

import com.raltanor.headportrait.community.jacksonbean.comment.CCommentedUID;
import com.raltanor.headportrait.community.jacksonbean.comment.CContent;

/**
 * A comment on a post, or a reply to a comment (C_CommentedUID).
 */
public class RequestCommentSendBean {
    public String C_PostUID;
    public String C_CommentUID;
    public String C_PostUserUID;
    public String C_UserUID;
    public String C_ActiveUID;
    public String C_PostType;
    public CContent C_Content;
    public CCommentedUID C_CommentedUID;
    public String nickName;
    public String userIcon;
}

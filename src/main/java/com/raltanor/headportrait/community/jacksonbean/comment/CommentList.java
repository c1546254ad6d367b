/*
 * Holds one comment: the ids of the comment, its author, post and topic, the author's nickname and
 * icon, a floor label, the creation time as a BigDecimal, the parsed content, and a CCommentedUID
 * value.
 */
package com.raltanor.headportrait.community.jacksonbean.comment;

import java.math.BigDecimal;

public class CommentList {
    public String C_ActiveUID;
   public String C_CommentUID;
   public String C_UserUID;
   public String C_PostUID;
    public String C_PostUserUID;
   public int C_UserID;
    public String C_PostType;
    public String UserType;
   public String C_UserNickName;
   public String C_UserIcon;
    public String C_Floor;
    public String themeversion;
   public BigDecimal C_CreateTime;
   public String C_TopicUID;

   public CContent C_Content;
   public CCommentedUID C_CommentedUID;

    public String trueTime;
}

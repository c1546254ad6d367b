/*
 * Body of one interaction notification: the post and its content, the commenting user, the comment
 * count and latest comment, a read flag, times kept as strings, the topic id and title, the
 * activity id and the post type. Type tells the kind of interaction and is matched against the two
 * MESSAGE_TYPE constants. Every field is public, and all but CommentUserType and UserType also
 * have a getter and setter that just read or assign with no checks. Serializing it works only if
 * the nested PostContent and CommentLastContent objects are serializable as well.
 */
package com.raltanor.headportrait.community.jacksonbean.notificationbean;

import com.raltanor.headportrait.community.jacksonbean.basebean.PostContent;
import java.io.Serializable;

public class MessageContent implements Serializable{
	private static final long serialVersionUID = -3182119910012892756L;
	/**
	 * Boxed Integer: null when unset, and comparing it with the int constants by == unboxes it and
	 * throws on null.
	 */
	public Integer Type;
	public String PostUID;
	public String PostUserUID;
	public PostContent PostContent;
	public Boolean SystemMessage;// 互动所用到的是否是系统消息
	public String CommentUID;			// 评论
	public String CommentUserUID;
    public String CommentUserType;
	public String UserType;
	public Integer CommentAmount;
	public CommentLastContent CommentLastContent;//最近评论所有信息
	public Boolean IsRead;
	/**
	 * Held as a String here, unlike the BigDecimal RecoveryTime on Item.
	 */
	public String RecoveryTime;//刷新时间
	public String CurrentTime;//当前服务器时间
	public String CommentUserNickname;// 互动的用户
	public String CommentUserIcon;// 用户头像
	public String TopicUID;// 话题ID
	public String TimeSpan;
	
	public String ActiveUID;
	public String PostType;
	
	/**
	 * Values for Type: 1 for a comment, 2 for a praise.
	 */
	public static final int MESSAGE_TYPE_COMMENT = 1;
	public static final int MESSAGE_TYPE_PRAISE = 2;
	/**
	 * Resolves to the TopicTitle in this package, a list of basebean Content runs, not the one in
	 * the jump package.
	 */
	public TopicTitle TopicTitle;//话题标题信息
	
	public String getPostUID() {
		return PostUID;
	}
	public void setPostUID(String postUID) {
		PostUID = postUID;
	}
	public String getPostUserUID() {
		return PostUserUID;
	}
	public void setPostUserUID(String postUserUID) {
		PostUserUID = postUserUID;
	}
	public PostContent getPostContent() {
		return PostContent;
	}
	public void setPostContent(PostContent postContent) {
		PostContent = postContent;
	}
	public Boolean getSystemMessage() {
		return SystemMessage;
	}
	public void setSystemMessage(Boolean systemMessage) {
		SystemMessage = systemMessage;
	}
	public String getCommentUID() {
		return CommentUID;
	}
	public void setCommentUID(String commentUID) {
		CommentUID = commentUID;
	}
	public String getCommentUserUID() {
		return CommentUserUID;
	}
	public void setCommentUserUID(String commentUserUID) {
		CommentUserUID = commentUserUID;
	}
	public Integer getCommentAmount() {
		return CommentAmount;
	}
	public void setCommentAmount(Integer commentAmount) {
		CommentAmount = commentAmount;
	}
	public CommentLastContent getCommentLastContent() {
		return CommentLastContent;
	}
	public void setCommentLastContent(CommentLastContent commentLastContent) {
		CommentLastContent = commentLastContent;
	}
	public Boolean getIsRead() {
		return IsRead;
	}
	public void setIsRead(Boolean isRead) {
		IsRead = isRead;
	}
	public String getRecoveryTime() {
		return RecoveryTime;
	}
	public void setRecoveryTime(String recoveryTime) {
		RecoveryTime = recoveryTime;
	}
	public String getCurrentTime() {
		return CurrentTime;
	}
	public void setCurrentTime(String currentTime) {
		CurrentTime = currentTime;
	}
	public String getCommentUserNickname() {
		return CommentUserNickname;
	}
	public void setCommentUserNickname(String commentUserNickname) {
		CommentUserNickname = commentUserNickname;
	}
	public String getCommentUserIcon() {
		return CommentUserIcon;
	}
	public void setCommentUserIcon(String commentUserIcon) {
		CommentUserIcon = commentUserIcon;
	}
	public String getTopicUID() {
		return TopicUID;
	}
	public void setTopicUID(String topicUID) {
		TopicUID = topicUID;
	}
	public String getPostType() {
		return PostType;
	}
	public void setPostType(String postType) {
		PostType = postType;
	}
	/**
	 * Returns the boxed value, so callers must allow for null before unboxing.
	 */
	public Integer getType() {
		return Type;
	}
	public void setType(Integer type) {
		Type = type;
	}
	public TopicTitle getTopicTitle() {
		return TopicTitle;
	}
	public void setTopicTitle(TopicTitle topicTitle) {
		TopicTitle = topicTitle;
	}

	public String getTimeSpan() {
		return TimeSpan;
	}

	public void setTimeSpan(String timeSpan) {
		TimeSpan = timeSpan;
	}

	public String getActiveUID() {
		return ActiveUID;
	}

	public void setActiveUID(String activeUID) {
		ActiveUID = activeUID;
	}
}

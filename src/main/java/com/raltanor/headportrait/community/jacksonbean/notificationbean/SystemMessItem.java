/*
 * One system message with a sender, a receiver, a level, a content type, a user type, detail and
 * popup texts, server and creation times, and optional reward details. ContentType is a String,
 * while three of the kind constants are ints.
 */
package com.raltanor.headportrait.community.jacksonbean.notificationbean;

import java.io.Serializable;
import java.math.BigDecimal;

public class SystemMessItem implements Serializable{
	private static final long serialVersionUID = -3665355777163757453L;

	/**
	 * ContentType is a String, so compare it with this constant using equals, since == compares
	 * references.
	 */
	public static final String  CONTENT_TYPE_REWARD = "SYSTEM_REWARDMESS";
	/**
	 * Int kind codes 1 to 3 for unknown, comment and praise; they cannot be compared with the
	 * String ContentType directly.
	 */
	public static final int CONTENT_TYPE_UNKNOW = 1;
	public static final int CONTENT_TYPE_COMMENT = 2;
	public static final int CONTENT_TYPE_PRAISE = 3;

	public String MessageUID;
	public String SenderName;
	public String ReceiverUID;
	public String SenderICO;
	public Integer Level;		//levle 需要用来做区分IM与SystemItem的标识位 level =  2 说明这条是IMItem 不等于2  则为system
	public String  ContentType;    ///发送内容类型  为SYSTEMMESS，为SYSTEM_REWARDMESS的时候，是授奖。使用ContentType==SYSTEM_REWARDMESS判断
	public String UserType;  //目前也是为了分3大类如果是ccUser这里会传CCUser进来
	public RewardExtend RewardExtend;// 授奖信息，如果ContentType!=SYSTEM_REWARDMESS，这个为Null
	public String ShowDetailText;
	public String ShowPopusText;
	public BigDecimal CurrentServereTime;
	public BigDecimal CreateTime;	//服务器时间
	public Boolean  IsSystem;
}

/*
 * One notification item that extends the notification cache base, adding sender and message ids, a
 * content type, refresh and server times, a level, notify and system flags, and the nested
 * MessageContent.
 */
package com.raltanor.headportrait.community.jacksonbean.notificationbean;

import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;

import java.io.Serializable;
import java.math.BigDecimal;

public class Item extends CommunityNotificationJSONCacheBean implements Serializable{
	
	private static final long serialVersionUID = -308314470318025818L;

	public  String SenderUID;  // 发件人的用户SuperID
	public String MessageUID;
	/**
	 * Boxed Integer, so it is null when unset, and comparing it with an int unboxes it and throws.
	 */
	public Integer ContentType;   	// 发送内容类型 0代表系统消息 1 代表IM消息
	/**
	 * Stored as a BigDecimal here, while MessageContent keeps its own RecoveryTime as a String.
	 */
	public BigDecimal RecoveryTime;  //刷新时间
	public BigDecimal ServerTime;  //服务器时间
    public Integer Level ;        //levle 需要用来做区分IM与SystemItem的标识位 level =  2 说明这条是IMItem 不等于2  则为system
	public Boolean IsNotify ;
	public Boolean IsSystem ;
	
	public MessageContent MessageContent;
}

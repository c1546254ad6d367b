package com.raltanor.headportrait.community.jacksonbean.notificationbean;

public class IMSystemItem {

	public String System;
	public String SessionId;// 会话ID
	/**
	 * Integer, so null is possible. Treat it as unknown before adding it to a count.
	 */
	public Integer Unread;// 未读条数
}

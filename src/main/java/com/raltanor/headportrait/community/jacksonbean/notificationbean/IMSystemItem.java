/*
 * One system IM session entry: a system string, its session id and its unread count, which may be
 * null.
 */
package com.raltanor.headportrait.community.jacksonbean.notificationbean;

import java.io.Serializable;

public class IMSystemItem implements Serializable{
	private static final long serialVersionUID = 1L;

	public String System;
	public String SessionId;// 会话ID
	public Integer Unread;// 未读条数
}

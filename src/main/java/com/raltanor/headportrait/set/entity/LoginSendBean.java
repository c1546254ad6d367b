/*
 * Outgoing third-party login payload: platform name, token, nickname and an initially empty FBInfo
 * list.
 */
package com.raltanor.headportrait.set.entity;

import java.util.ArrayList;
import java.util.List;

public class LoginSendBean {

	/**
	 * 第三方平台名
	 */
	public String ThirdPlatformName;
	/**
	 * 第三方平台Token
	 */
	public String Token;
	/**
	 * 第三方平台信息
	 */
	public List<FBInfo> FBInfo = new ArrayList<FBInfo>();
	public String NickName;
}

/*
 * Holds a server reply: error description, an int status code that reads zero when unset, and a
 * format string.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

public class PannedInfomationServer {
	
	public String Description; // 服务器返回的错误信息
	public int StatusCode;
	public String MessFormat;
}

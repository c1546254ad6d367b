/*
 * Serializable send result whose Code is a String, unlike the int Code fields of the other
 * response beans.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

import java.io.Serializable;

public class GetMessageRequestSendMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String sender;
	public String Message;
	public String Code;
	public int messageCount;
}

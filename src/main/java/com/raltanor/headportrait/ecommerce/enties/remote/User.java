/*
 * Holds a user's id, nickname and icon string.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class User {
	
	public int UserId;
	
	public String NickName;
	
	public String UserIcon;

}

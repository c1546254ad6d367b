/*
 * One blacklisted user: numeric id, nickname, two avatar URLs and a user type.
 */
package com.raltanor.headportrait.community.jacksonbean.blacklist;

public class BlacklistUserBean {
	public int UserId;
	public String NickName;
	public String UserIcon;//头像url
	public String UserIconBig;//头像url
	public String UserType;
}

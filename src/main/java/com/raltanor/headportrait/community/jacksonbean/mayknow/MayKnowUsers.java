/*
 * One suggested user: id, nick name, two avatar strings, the nick name the suggestion came
 * through, a relation type, and a source text.
 */
package com.raltanor.headportrait.community.jacksonbean.mayknow;

public class MayKnowUsers {
	public int UserId;
	public String NickName;
	public String AvatarBig;
	public String AvatarSmall;
	public String FromNickName;
	public int relationType = 0;
	public String ContactFrom; // 来源

	/**
	 * Source labels that ContactFrom can be matched against with equals.
	 */
	public static String FromTypeFB = "Facebook";
	public static String FromTypePhone = "Phone";
}

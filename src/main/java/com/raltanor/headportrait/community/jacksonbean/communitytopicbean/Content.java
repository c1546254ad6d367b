/*
 * Holds one piece of post content: its text, a type string, an Integer font size that may be null,
 * and a font color.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

public class Content {
	public String text;
	public String type;
	public Integer fontsize;
	public String fontcolor;
}

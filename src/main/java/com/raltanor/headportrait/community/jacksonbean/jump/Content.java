/*
 * One styled text run: a colour, a font size, the text and a type string.
 */
package com.raltanor.headportrait.community.jacksonbean.jump;

/**
 * 话题的内容
 * 
 ***/
public class Content {
	public String fontcolor;
	public int fontsize;
	public String text;
	public String type;
}

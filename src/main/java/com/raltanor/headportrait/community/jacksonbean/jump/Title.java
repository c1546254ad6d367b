/*
 * One styled title run with the same four fields as Content in this package.
 */
package com.raltanor.headportrait.community.jacksonbean.jump;

/**
 * 话题的标题
 **/
public class Title {
	public String fontcolor;
	public int fontsize;
	public String text;
	public String type;
	}

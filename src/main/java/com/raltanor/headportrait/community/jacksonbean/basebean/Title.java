package com.raltanor.headportrait.community.jacksonbean.basebean;

/**
 * One item of a title: its text and font, and its type ("text").
 */
public class Title extends Text {
	private static final long serialVersionUID = 1L;
	public String type;
}

/*
 * Serializable holder for a piece of text with its font colour and integer font size.
 */
package com.raltanor.headportrait.community.jacksonbean.basebean;

import java.io.Serializable;

public class Text implements Serializable{
	private static final long serialVersionUID = 1L;
	public String fontcolor;
    public int fontsize;
    public String text;
    

}

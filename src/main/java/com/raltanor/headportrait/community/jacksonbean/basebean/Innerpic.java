/*
 * Serializable holder for the public strings pictype, path and type, with no methods of its own.
 */
package com.raltanor.headportrait.community.jacksonbean.basebean;

import java.io.Serializable;

public class Innerpic implements Serializable{
	private static final long serialVersionUID = 1L;
	public String pictype;
    public String path;
    public String type;

}

/*
 * Serializable holder for three public strings describing a picture: pictype, path and type.
 */
package com.raltanor.headportrait.community.jacksonbean.basebean;

import java.io.Serializable;

public class Image implements Serializable {
	private static final long serialVersionUID = 1L;
	public String pictype;
	public String path;
	public String type;

}

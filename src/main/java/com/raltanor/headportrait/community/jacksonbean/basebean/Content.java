package com.raltanor.headportrait.community.jacksonbean.basebean;

/**
 * One item of a post's or comment's content: type "text" with its text and font, or type "image"
 * with the fields of Imagelist; localPath is the picture on this device while it uploads.
 */
public class Content extends Imagelist {
	private static final long serialVersionUID = 1L;
	public String text;
	public String fontcolor;
	public int fontsize;
	public String localPath;

	public String getText() {
		return text;
	}

	public String getLocalPath() {
		return localPath;
	}
}

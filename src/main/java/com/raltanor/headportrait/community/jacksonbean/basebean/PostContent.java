package com.raltanor.headportrait.community.jacksonbean.basebean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The content of a post or comment: text and image items in order.
 */
public class PostContent implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<Content> content = new ArrayList<Content>();

	public ArrayList<Content> getContent() {
		return content;
	}

	public void setContent(ArrayList<Content> content) {
		this.content = content;
	}
}

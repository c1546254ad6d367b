package com.raltanor.headportrait.community.jacksonbean.basebean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The content of a post or comment: text and image items in order.
 */
public class PostContent implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<Content> content = new ArrayList<Content>();

	public List<Content> getContent() {
		return content;
	}

	public void setContent(List<Content> content) {
		this.content = content;
	}
}

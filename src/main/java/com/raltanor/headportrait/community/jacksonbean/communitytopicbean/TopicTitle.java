package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.io.Serializable;

/**
 * A topic's title as the server sends it, its items in JSON (BaseBeanUtil.getStringFromTitle
 * makes text of them).
 */
public class TopicTitle implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;

	public String getTitle() {
		return title;
	}
}

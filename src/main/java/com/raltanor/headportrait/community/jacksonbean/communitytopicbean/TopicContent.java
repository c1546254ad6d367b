package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.io.Serializable;

/**
 * A topic's description as the server sends it, its items in JSON.
 */
public class TopicContent implements Serializable {
	private static final long serialVersionUID = 1L;
	public String content;
}

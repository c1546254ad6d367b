/*
 * Serializable list of basebean Content runs that forms a topic title, starting empty;
 * MessageContent in this package holds one.
 */
package com.raltanor.headportrait.community.jacksonbean.notificationbean;

import com.raltanor.headportrait.community.jacksonbean.basebean.Content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicTitle implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<Content> content=new ArrayList<Content>();
}

/*
 * Wraps a post's content pieces in a list that starts empty.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.util.ArrayList;
import java.util.List;

public class PostContent {
	public List<Content> content = new ArrayList<Content>();
}

/*
 * Has the same shape as PostContent; PostList and DynamicPostList use this type for their content.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.util.ArrayList;
import java.util.List;

public class PostContentImage {
	public List<Content> content = new ArrayList<Content>();
}

/*
 * Wraps followed posts with server time, status and description; here the server time is a String
 * rather than a BigDecimal.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.util.ArrayList;
import java.util.List;

public class FollowPostList {
	public List<PostList> postList = new ArrayList<PostList>();
	public String CurrentServerTime;
	public int StatusCode;
	public String Description;
}

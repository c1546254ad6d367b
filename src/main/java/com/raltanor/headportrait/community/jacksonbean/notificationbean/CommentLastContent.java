package com.raltanor.headportrait.community.jacksonbean.notificationbean;

import com.raltanor.headportrait.community.jacksonbean.basebean.PostContent;

public class CommentLastContent extends PostContent {
	private static final long serialVersionUID = 1L;
}

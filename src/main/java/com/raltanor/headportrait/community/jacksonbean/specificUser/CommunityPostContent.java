package com.raltanor.headportrait.community.jacksonbean.specificUser;

import com.raltanor.headportrait.community.jacksonbean.basebean.PostContent;

public class CommunityPostContent extends PostContent {
	private static final long serialVersionUID = 1L;
}

package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import com.raltanor.headportrait.community.jacksonbean.basebean.PostContent;

public class BannerContent extends PostContent {
	private static final long serialVersionUID = 1L;
}

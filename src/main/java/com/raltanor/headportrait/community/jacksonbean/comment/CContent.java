package com.raltanor.headportrait.community.jacksonbean.comment;

import com.raltanor.headportrait.community.jacksonbean.basebean.PostContent;

public class CContent extends PostContent {
	private static final long serialVersionUID = 1L;
}

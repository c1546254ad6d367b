package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailImageList {
	/**
	 * Starts empty, so an unset list iterates zero times rather than throwing.
	 */
	public List<ThumbImagelist> imagelist = new ArrayList<ThumbImagelist>();
}

/*
 * Wraps a post's images, using this package's Imagelist type, in a list that starts empty.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.util.ArrayList;
import java.util.List;

public class PostImagelist {
	public List<Imagelist> imagelist = new ArrayList<Imagelist>();
}

/*
 * Holds a banner's image entries as one public list. The list starts empty, so a newly built
 * instance has no images rather than a null list.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerImageList implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist> imagelist = new ArrayList<com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist>();
}

/*
 * Wraps a banner's title entries in one public list that starts empty, so a new instance holds
 * zero titles rather than null.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import com.raltanor.headportrait.community.jacksonbean.basebean.Title;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerTitle implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<Title> title = new ArrayList<Title>();
}

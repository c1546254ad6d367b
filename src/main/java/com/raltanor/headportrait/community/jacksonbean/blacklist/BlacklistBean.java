/*
 * Holds an integer status code, a description, an IsIn int and a BlacklistUserBean list that
 * starts empty rather than null.
 */
package com.raltanor.headportrait.community.jacksonbean.blacklist;

import java.util.ArrayList;
import java.util.List;

public class BlacklistBean {
	public int StatusCode;
	public String Description;
	public List<BlacklistUserBean> Blacklist = new ArrayList<BlacklistUserBean>();
	public int IsIn;
}

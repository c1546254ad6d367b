/*
 * Wraps a list of Title runs, starting as an empty list.
 */
package com.raltanor.headportrait.community.jacksonbean.jump;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题的标题
 * 
 */
public class TopicTitle{
	public List<Title> title=new ArrayList<Title>();
}

/*
 * Wraps a list of Content runs, which starts empty rather than null.
 */
package com.raltanor.headportrait.community.jacksonbean.jump;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题的内容
 **/
public class TopicContent{
	public List<Content>  content=new ArrayList<Content>();
}

/*
 * Wraps a further batch of CommentList items in a list that starts empty.
 */
package com.raltanor.headportrait.community.jacksonbean.morecomment;

import com.raltanor.headportrait.community.jacksonbean.comment.CommentList;

import java.util.ArrayList;

public class GetMoreComment {
	public ArrayList<CommentList> Items = new ArrayList<CommentList>();
  
}

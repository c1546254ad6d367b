/*
 * Wraps a recommended-post response: a post list that starts empty, plus server time, status code
 * and error text.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DynamicRecommendPost {
	
	
	public List<DynamicPostList> Post_List = new ArrayList<DynamicPostList>();
	public BigDecimal CurrentServerTime; // 返回时间
	public int StatusCode; // 返回状态码
	public String Description; // 返回错误信息
}

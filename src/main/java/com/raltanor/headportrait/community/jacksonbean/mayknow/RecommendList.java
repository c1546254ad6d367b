/*
 * Holds one recommended user's nick name, tip text, image URL and id, all starting at null or 0.
 */
package com.raltanor.headportrait.community.jacksonbean.mayknow;

// 可能认识的接口数据
public class RecommendList {

	public String recommend_nickName = null;
	public String recommend_tips = null;
	public String recommend_imageUrl = null;
	public int userid = 0;

}

package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

public class ThumbImagelist {
	public String path; //图片路径
	/**
	 * imagetype and type are separate fields and both are kept.
	 */
	public String imagetype; //图片类型
	public String type;


}

/*
 * Describes one post image: its path, a description and two type strings.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

public class Imagelist {
	public String path; // 图片路径
	public String description; // 图片说明
	public String pictype;
	public String type;// 图片类型

}

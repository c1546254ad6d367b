/*
 * Holds one head entry in public mutable fields; selectedHead starts at -1 and the rest at zero or
 * empty.
 */
package com.raltanor.headportrait.changebody;

public class OrderHeadListBean {

	/**
	 * 显示的index 号
	 */
	public int headIndex = 0;

	/**
	 * 当前的头列表
	 */
	public int headType = 0;

	/**
	 * 头名称
	 */
	public String headName = "";

	/**
	 * 当前选中的头号
	 */
	public int selectedHead = -1;
}

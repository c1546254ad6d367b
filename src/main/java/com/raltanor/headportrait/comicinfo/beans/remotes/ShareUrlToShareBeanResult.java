/*
 * Plain result holder with a status, a description and a Url, and no logic.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

public class ShareUrlToShareBeanResult {
	/**
	 * 1000为成功，其他情况均为失败;
	 */
	public int StatusCode;
	/**
	 * 返回描述
	 */
	public String Description;
	/**
	 * 资源分享地址
	 */
	public String Url;
}

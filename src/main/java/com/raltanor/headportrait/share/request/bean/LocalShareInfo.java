/*
 * Holds one public path string used when sharing.
 */
package com.raltanor.headportrait.share.request.bean;

// 本地的分享信息
public class LocalShareInfo {
	public String sharePath;
}

/*
 * Holds the raw image bytes that are sent after the JSON in an upload body.
 */
package com.raltanor.headportrait.share.request;

//上传的二进制数据
public class UploadImageBean {
	
	public byte[] bytes;//图片数据

}

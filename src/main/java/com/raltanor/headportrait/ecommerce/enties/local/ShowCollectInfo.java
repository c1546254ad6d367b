/*
 * Saved collection entry: row id, user uid, image and file paths, product info, language and
 * creation time.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class ShowCollectInfo {
	public int row_id;
	public String UserUID;
	public String PicPath;
	public ProductInfo ProductInfo;
	public String BackgroundPath;
	public String FilePath;
	public String Language;
	public String CreateTime;
}

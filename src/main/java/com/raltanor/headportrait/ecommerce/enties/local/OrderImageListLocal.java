/*
 * Serializable upload entry for one image, with product and comic ids, two image paths, two ids
 * and upload progress.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import java.io.Serializable;

public class OrderImageListLocal implements  Serializable{


	public int productId;
	public String comicId;
	public String featureHeadPath;
	public String bannerImagePath;

	/**
	 * Progress starts at 0 and success at false until an upload updates them.
	 */
	public int uploadCompletePercent = 0;
	public boolean isUploadSuccess = false;

    public String dataId;
	public int id;
}

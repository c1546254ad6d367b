/*
 * Describes one generated effect image: its background image, image point strings, result URL and
 * cartoon code.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

public class ShowComplexImage {
	
	public int ShowType;//生成的效果图类型

	public String BkgdImg;
	
	public List<String> ImagePoints = new ArrayList<String>();
	
	public String ImageUrl;
	
	public String CartoonCode;

}

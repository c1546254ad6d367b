/*
 * Holds a title, a subtitle and an image URL as public fields.
 */
package com.raltanor.headportrait.ecommerce.mywallet.walldetailresult;

public class Display {
	public String title;
	public String subtitle;
	public String imageUrl;
}

/*
 * Holds a product's name, image string and quantity as public fields.
 */
package com.raltanor.headportrait.ecommerce.mywallet.walldetailresult;

public class Product {
	public String productName;
	public String productImage;
	public int quantity;
}

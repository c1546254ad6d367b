/*
 * Holds a buyer's id, name and avatar as public fields.
 */
package com.raltanor.headportrait.ecommerce.mywallet.walldetailresult;

public class Buyer {
	public int buyerId;
	public String buyerName;
	public String buyerAvatar;
}

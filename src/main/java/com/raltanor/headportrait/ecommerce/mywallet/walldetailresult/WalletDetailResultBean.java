/*
 * Wraps a response code and the list of wallet detail entries.
 */
package com.raltanor.headportrait.ecommerce.mywallet.walldetailresult;

import java.util.List;

public class WalletDetailResultBean {
	public int code;
	public List<WalletDetailResult> results;
}

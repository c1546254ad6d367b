/*
 * Response envelope holding a list of WalletDetailResult records plus a status code and
 * description.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletbean;

import java.util.List;

public class WalletDetailResultBean {
    public List<WalletDetailResult> data;
    public String description;
    public int statusCode;

}

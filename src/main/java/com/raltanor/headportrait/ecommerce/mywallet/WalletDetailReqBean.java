/*
 * Plain public fields for a wallet detail request: a status, a keyword, a page number and a page
 * size.
 */
package com.raltanor.headportrait.ecommerce.mywallet;

public class WalletDetailReqBean {
    /**
     * Status : 0
     * keyword :
     * page : 0
     * pageSize : 0
     */

    public int status;
    public String keyword;
    public int page;
    public int pageSize;
}

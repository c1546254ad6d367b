/*
 * Request parameters for a paged wallet detail query: session token, page number, page size and
 * currency type, with constants for the usual page size and the first page.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletbean;

public class WalletDetailReqBean {
    public String token;
    public int page;
    public int size;
    public int currencyType;

    public static final  int PAGE_SIZE_EACH  =  10;// 页面size

    public static final int PAGE_FIRST_NUM     =    1;// 第一页
}

/*
 * Holds the counts of orders at each stage plus a status code and description; each count defaults
 * to 0.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class OrderCountSummaryService {
    public int StatusCode;
    public String Descrption;
    /**
     * 待付款
     */
    public int WaitPayCount;
    /**
     * 待发货
     */
    public int WaitSend;
    /**
     * 待收货
     */
    public int WaitReceive;
    /**
     * 待评论
     */
    public int WaitComment;


}

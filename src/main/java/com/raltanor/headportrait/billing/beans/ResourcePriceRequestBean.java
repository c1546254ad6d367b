package com.raltanor.headportrait.billing.beans;

/**
 * <pre>
 *     desc    : 获取下载资源价格
 * </pre>
 */
public class ResourcePriceRequestBean {

    /**
     * 商品编号
     */
    public String number;
    /**
     * 价格类型
     */
    public String pricetype;

}

/*
 * Resource response that adds a title, content, banner path and price.
 */
package com.raltanor.headportrait.data.entities.remote;

import com.raltanor.datas.entities.remote.Price;

/**
 * 带价格的主题
 */
public class GetProductResourcesBean extends GetResourcesBean {
    public String Title;
    public String Content;
    /**
     * Typed as PriceItem, not the datas Price class.
     */
    public PriceItem Price;
    public String BannerPath; //Banner icon
}

package com.raltanor.headportrait.ecommerce.enties.local;

/**
 * A collected product as the collect list shows it.
 */
public class CollectEntity {
    public String imageUrl;
    public String description;
    public String tip;
    public String price;
    public String goodsName;
    public String goodsId;
}

/*
 * Holds one product line of an order: name, icons, type, prices, quantity and purchase limit. The
 * sample in the trailing comment shows the expected key names with their capitalisation, though
 * BargainPrice, ProductCount, ProductionIconUrl and ProductMomieBeans values vary per line.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class OrderProduct {
    public String ProductName;
    public String ProductionIconUrl;
    public String ProductType;
    public float BargainPrice;
    public int ProductCount;//商品数量
    public int ProductId;
    public int MaxLimitBuyCount;
    public String ProductionIcon;
    public int ProductMomieBeans;
    public float SalePrice;//商家原价
    public float OriginalPrice;
    public String SellPropName;//规格
    public String SubTitle;//副标题

    /**
     * "ProductId":165,
     * "ProductName":"BOUGIE01",
     * "ProductType":"Boi",
     * "MaxLimitBuyCount":0,
     * "ProductMomieBeans":0,
     * "ProductionIcon":null,
     * "SalePrice":11.38,
     * "OriginalPrice":11.38,
     * "SellPropName":"",
     * "SubTitle":""
     */

}

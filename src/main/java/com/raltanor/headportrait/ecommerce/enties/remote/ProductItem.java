/*
 * Holds one product's id, name, currency, unit price and default image, along with its show and
 * recommendation images.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class ProductItem {
    public String ProductId;//HOH1
    public String ProductName;//头像贴纸
    public String CurrencyUnit;
    public float SalePrice;//商品单价
    public String ProductImage;//商品默认首图
    public ShowComplexImage ShowComplexImage;
    public RecoComplexImage RecoComplexImage;
}

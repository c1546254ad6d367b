/*
 * Carries the on-sale product listing for one shop: the shop id, a status code and description,
 * and the list of ProOnSellJsonLst entries. Each getter and setter reads or writes its public
 * field directly.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 在售商品列表实体类
 */
public class SellListBean {

    public int ShopID;
    public int StatusCode;
    public String Description;
    /**
     * Starts as an empty list, so a fresh bean can be iterated without a null check until
     * setProOnSellJsonLst replaces it.
     */
    public List<ProOnSellJsonLst> ProOnSellJsonLst = new ArrayList<>();


    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int ShopID) {
        this.ShopID = ShopID;
    }

    public List<ProOnSellJsonLst> getProOnSellJsonLst() {
        return ProOnSellJsonLst;
    }

    public void setProOnSellJsonLst(List<ProOnSellJsonLst> ProOnSellJsonLst) {
        this.ProOnSellJsonLst = ProOnSellJsonLst;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }
}

/*
 * Holds a shop id, its list of on-sale products, and a status code and description. Its fields are
 * private, so all access goes through the accessors.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

//商品信息类
public class ProductInfo {
    private Integer ShopID;
    private List<ProOnSellJsonLst> ProOnSellJsonLst = new ArrayList<>();
    private Integer StatusCode;
    private String Description;

    public Integer getShopID() {
        return this.ShopID;
    }

    public void setShopID(Integer ShopID) {
        this.ShopID = ShopID;
    }

    public List<ProOnSellJsonLst> getProOnSellJsonLst() {
        return this.ProOnSellJsonLst;
    }

    /**
     * Keeps the caller's list as given; passing null replaces the initial empty list.
     */
    public void setProOnSellJsonLst(List<ProOnSellJsonLst> ProOnSellJsonLst) {
        this.ProOnSellJsonLst = ProOnSellJsonLst;
    }

    /**
     * Returns the boxed Integer, which is null when it was never set.
     */
    public Integer getStatusCode() {
        return this.StatusCode;
    }

    public void setStatusCode(Integer StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

}

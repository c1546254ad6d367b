/*
 * Describes one payment option by id, shop id and name, with a map of extra properties.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.HashMap;
import java.util.Map;

public class Payment {
    public int Id;
    public int ShopId;
    public String PaymentName;
    public Map<String, Object> additionalProperties = new HashMap<>();

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        this.ShopId = shopId;
    }

    public String getPaymentName() {
        return PaymentName;
    }

    public void setPaymentName(String paymentName) {
        this.PaymentName = paymentName;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it appear here.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * A repeated name overwrites the earlier value, so only the last one is kept.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}

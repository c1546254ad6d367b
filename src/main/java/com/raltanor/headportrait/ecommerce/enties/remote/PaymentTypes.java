/*
 * Carries the list of Payment options with a status code and description, plus a map for extra
 * properties. Payments starts empty, and setPayments stores the caller's list itself, so later
 * changes to that list, or a null, show up here.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentTypes {

    public int StatusCode;
    public String Description;
    public List<Payment> Payments = new ArrayList<>();
    public Map<String, Object> additionalProperties = new HashMap<>();

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.StatusCode = statusCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    /**
     * Returns the stored list itself; adding to it changes this object.
     */
    public List<Payment> getPayments() {
        return Payments;
    }

    public void setPayments(List<Payment> payments) {
        this.Payments = payments;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Puts into the live map, so a repeated name replaces the earlier value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}

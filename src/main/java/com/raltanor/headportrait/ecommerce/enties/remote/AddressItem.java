/*
 * Wraps a single Addr with a status code and description, plus an open map for extra name/value
 * pairs.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class AddressItem {

    public int StatusCode;
    public String Description;
    /**
     * The field has the same name as its type; in expressions inside this class, Addr refers to
     * this field.
     */
    public Addr Addr;
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The StatusCode
     */
    public Integer getStatusCode() {
        // Autoboxes the int field, so this getter never returns null; an unset field reads as 0.
        return StatusCode;
    }

    /**
     * @param StatusCode
     */
    public void setStatusCode(Integer StatusCode) {
        // Unboxes the argument, so passing null throws NullPointerException here.
        this.StatusCode = StatusCode;
    }

    /**
     * @return The Description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param Description
     */
    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * @return The Addr
     */
    public Addr getAddr() {
        return Addr;
    }

    /**
     * @param Addr
     */
    public void setAddr(Addr Addr) {
        this.Addr = Addr;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}

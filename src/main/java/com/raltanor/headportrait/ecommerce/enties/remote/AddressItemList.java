/*
 * Carries a list of Addr entries with a status code and description, plus an open map for extra
 * name/value pairs.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class AddressItemList {

    public int StatusCode;
    public String Description;
    /**
     * Not initialised, so it stays null until set; callers must check for null before iterating.
     */
    public List<Addr> AddrList;
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The StatusCode
     */
    public Integer getStatusCode() {
        // Autoboxes the int field, so an unset status comes back as 0, never null.
        return StatusCode;
    }

    /**
     * @param StatusCode
     */
    public void setStatusCode(Integer StatusCode) {
        // Unboxes the argument, so passing null throws NullPointerException.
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
     * @return The AddrList
     */
    public List<Addr> getAddrList() {
        // Returns the stored list itself, so edits through it change this object.
        return AddrList;
    }

    /**
     * @param AddrList
     */
    public void setAddrList(List<Addr> AddrList) {
        this.AddrList = AddrList;
    }

    /**
     * Returns the live map; a repeated name given to setAdditionalProperty replaces the earlier
     * value.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}

/*
 * Carries a status code, a description and a list of DateType entries, plus an open map for extra
 * name/value pairs.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class DateTypes {

    public int StatusCode;
    public String Description;
    /**
     * Starts as an empty list, so a new instance can be iterated safely; setDateTypes or direct
     * assignment can still replace it with null.
     */
    public List<DateType> DateTypes = new ArrayList<DateType>();
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The StatusCode
     */
    public int getStatusCode() {
        return StatusCode;
    }

    /**
     * @param StatusCode
     */
    public void setStatusCode(int StatusCode) {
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
     * @return The DateTypes
     */
    public List<DateType> getDateTypes() {
        // Returns the held list itself; adding or removing through it changes this object.
        return DateTypes;
    }

    /**
     * @param DateTypes
     */
    public void setDateTypes(List<DateType> DateTypes) {
        // Keeps the caller's list by reference rather than copying it, so later changes to that
        // list show through here.
        this.DateTypes = DateTypes;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        // A repeated name overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

}

/*
 * Holds an integer id and a name, plus an open map for extra name/value pairs.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class DateType {

    public int Id;
    public String DateTypeName;
    /**
     * Created with the object, so setAdditionalProperty can put into it right away.
     */
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The Id
     */
    public int getId() {
        return Id;
    }

    /**
     * @param Id
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    /**
     * @return The DateTypeName
     */
    public String getDateTypeName() {
        return DateTypeName;
    }

    /**
     * @param DateTypeName
     */
    public void setDateTypeName(String DateTypeName) {
        this.DateTypeName = DateTypeName;
    }

    /**
     * Returns the live map, so changes a caller makes show up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * A repeated name replaces the earlier value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}

/*
 * Holds product UIDs as strings plus a map of extra properties; both start empty.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductUIDs {
    public List<String> PUIDs = new ArrayList<>();
    public Map<String, Object> additionalProperties = new HashMap<>();

    public List<String> getPUIDs() {
        return this.PUIDs;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setPUIDs(List<String> PUIDs) {
        this.PUIDs = PUIDs;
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

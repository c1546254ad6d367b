/*
 * Holds product ids as a list of plain Objects, so the element types are not fixed.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

public class ProductIDs {
    public List<Object> PIDs = new ArrayList<>();

    public List<Object> getPIDs() {
        return this.PIDs;
    }

    /**
     * Keeps the caller's list reference instead of copying it.
     */
    public void setPIDs(List<Object> PIDs) {
        this.PIDs = PIDs;
    }

}

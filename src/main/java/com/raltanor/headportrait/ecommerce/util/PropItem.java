package com.raltanor.headportrait.ecommerce.util;

/**
 * One chosen value of a product property (a prop code such as a colour, and the value's id); two
 * are equal when both match.
 */
public class PropItem {
    public String propCode;
    public int valueId;

    public PropItem(String propCode, int valueId) {
        this.propCode = propCode;
        this.valueId = valueId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PropItem && valueId == ((PropItem) o).valueId
                && (propCode == null ? ((PropItem) o).propCode == null : propCode.equals(((PropItem) o).propCode));
    }

    @Override
    public int hashCode() {
        return (propCode == null ? 0 : propCode.hashCode()) * 31 + valueId;
    }
}

/*
 * A price with its type, unit code, unit name and unit mark.
 */
package com.raltanor.headportrait.data.entities.remote;

public class PriceItem {
    public String type;
    public String unitCode;
    public String unitName;
    public String unitMark;
    public double price;
}

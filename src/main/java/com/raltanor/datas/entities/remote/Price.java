package com.raltanor.datas.entities.remote;

/**
 * Same fields as PriceItem but a distinct type; neither converts to the other.
 */
public class Price {
    public String type;
    public String unitCode;
    public String unitName;
    public String unitMark;
    public double price;
}

/*
 * Plain data holder for one price entry, with the amount kept as a BigDecimal.
 */
package com.raltanor.headportrait.billing.beans;

import java.math.BigDecimal;

public class PriceInfo {
    public String ID;
    public String type;
    public String PriceType;
    public BigDecimal price;
    public String unitCode;
    public String unitMark;
    public String unitName;
}

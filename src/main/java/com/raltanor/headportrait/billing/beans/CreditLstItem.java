/*
 * Plain data holder for one credit entry; price and ProCount are BigDecimal so amounts keep exact
 * decimals.
 */
package com.raltanor.headportrait.billing.beans;

import java.math.BigDecimal;

public class CreditLstItem {

    public String PlatFormID;

    public String ID;

    public String type;

    public BigDecimal price;

    public String unitCode;

    public String unitMark;

    public String unitName;

    public BigDecimal ProCount;

    public String priceType;

}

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
    /** The product the price is paid for, and the kind of price and user it applies to (normal, vip ...). */
    public String ID;
    public String PriceType;
    public String UserType;

    /** The price of a resource's PriceList for the given user type, or null. */
    public static Price getPriceItemByUserType(java.util.List<Price> list, String userType) {
        if (list != null && userType != null) {
            for (Price item : list) {
                if (userType.equalsIgnoreCase(item.UserType)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static Price getNormalPriceItem(java.util.List<Price> list) {
        return getPriceItemByUserType(list, "normal");
    }
}

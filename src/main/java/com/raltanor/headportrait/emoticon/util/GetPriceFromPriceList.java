/*
 * Picks one price entry from a list: the normal-user price whose unit code is MMC, or the
 * normal-user price in any other unit.
 */
package com.raltanor.headportrait.emoticon.util;

import com.raltanor.datas.entities.remote.Price;

import java.util.List;

public class GetPriceFromPriceList {
    /**
     * Scans the whole list and keeps the last match, so with two normal MMC entries the later one
     * wins; returns null for a null or empty list or when nothing matches, and compares unit and
     * user type ignoring case.
     */
    public static Price getMmcPrice(List<Price> list) {
        if (list == null || list.size() == 0)
            return null;
        Price mmcPrice = null;
        for (Price price : list) {
            if (price.unitCode.equalsIgnoreCase("MMC") && price.UserType.equalsIgnoreCase("normal"))
                mmcPrice = price;
        }
        return mmcPrice;
    }

    /**
     * Same scan with the unit test inverted: the last normal-user entry whose unit is not MMC.
     */
    public static Price getNonMmcPrice(List<Price> list) {
        if (list == null || list.size() == 0)
            return null;
        Price mmcPrice = null;
        for (Price price : list) {
            if (!price.unitCode.equalsIgnoreCase("MMC") && price.UserType.equalsIgnoreCase("normal"))
                mmcPrice = price;
        }
        return mmcPrice;
    }
}

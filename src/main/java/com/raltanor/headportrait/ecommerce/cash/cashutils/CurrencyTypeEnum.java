/*
 * Currency codes for the cash screens. CNY carries code 3, which BalanceUtils sends and matches
 * against QueryBalanceResult.currencyType. It also holds a country code, a string resource id and
 * a display name.
 */
package com.raltanor.headportrait.ecommerce.cash.cashutils;

import com.raltanor.headportrait.R;

public enum CurrencyTypeEnum {


    CNY(3, "CN", R.string.rmb_unit_yuan,"人民币");

    public int code;
    public String countryCode;
    public String displayName;
    public int nameResId;

    CurrencyTypeEnum(int code, String countryCode, int nameResId,String displayName) {
        this.countryCode = countryCode;
        this.code = code;
        this.displayName = displayName;
        this.nameResId = nameResId;
    }

    public int getCode() {
        return code;
    }

}

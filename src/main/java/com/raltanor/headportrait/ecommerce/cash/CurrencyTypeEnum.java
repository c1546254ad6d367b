/*
 * Enumerates currencies, each with a numeric code, country code, display name and string resource
 * for its unit; CNY, with code 3, is the only constant.
 */
package com.raltanor.headportrait.ecommerce.cash;

import com.raltanor.headportrait.R;

public enum CurrencyTypeEnum {
    CNY(3, "CN", R.string.rmb_unit_yuan, "人民币");

    public int code;
    public String countryCode;
    public String displayName;
    public int unitResId;

    CurrencyTypeEnum(int code, String countryCode, int unitResId, String displayName) {
        this.countryCode = countryCode;
        this.code = code;
        this.displayName = displayName;
        this.unitResId = unitResId;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Serializable country entry; every string field except countryName starts empty rather than null.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import java.io.Serializable;

public class CountryBean implements Serializable {
    public int countryId;
    public String countryCode = "";
    public String countryName;
    public String telCode = "";
    public String mPhoneNumber = "";
    public String mCountryNameSortLetter = "";
}

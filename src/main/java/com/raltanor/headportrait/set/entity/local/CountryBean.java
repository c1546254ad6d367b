/*
 * Holds one country entry for lists and phone input; countryName starts null, other strings start
 * empty.
 */
package com.raltanor.headportrait.set.entity.local;

import java.io.Serializable;

public class CountryBean implements Serializable{
    public int countryId;
    public String countryName;
    public String countryCode = "";
    public String telCode = "";
    public String mPhoneNumber = "";
    public String mCountryNameSortLetter = "";
}

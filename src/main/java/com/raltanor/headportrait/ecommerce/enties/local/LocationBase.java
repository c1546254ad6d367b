/*
 * Location entry with its own id, a parent id, a name, a country code and a sort letter.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class LocationBase {
    public int parentID;
    public int id;
    public String name;
    public String CountryCode;
    public String mCountryNameSortLetter = "";
}

/*
 * A named location that points to its parent through parentID.
 */
package com.raltanor.headportrait.set.entity.local;

public class LocationBase {
    public int id;
    public int parentID;
    public String name;
    public String CountryCode;
    public String mCountryNameSortLetter = "";

}

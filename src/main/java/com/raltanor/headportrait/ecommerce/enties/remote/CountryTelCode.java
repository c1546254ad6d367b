/*
 * Holds one region's id, name, country code and region code.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class CountryTelCode {

    public String CountryCode;
    public int Id;
    public String Name;
    public String RegionCode;
}

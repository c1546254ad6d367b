/*
 * Holds one shipping address as public fields, with getter and setter pairs for most of them.
 * Fields such as AddrType, Email, CountryCode, AddrDetail1, StateName, Lang, IntlCityName and
 * RegionCode have no accessors and must be read or written directly. Each region level (country,
 * province, city, town) is kept as an id plus a display name, and nothing here keeps the two in
 * step. Extra name/value pairs go into a map that callers reach by reference.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class Addr {
    public int AddrId;
    public String ShipName;
    public String ShipTel;
    public int AddrType;
    public String Mobile;
    public String Email;
    public int CountryId;
    public String CountryName;
    public int ProvinceId;
    public String ProvinceName;
    public int CityId;
    public String CityName;
    public int TownId;
    public String TownName;
    public String AddrDetail;
    public String PostCode;
    /**
     * Stored as an int rather than a boolean; this class does not limit which values it takes.
     */
    public int IsDefault;
    public String CountryCode;
    public String AddrDetail1;

    public String StateName;
    public String Lang;

    public String IntlCityName;

    public String RegionCode;

    public int getAddrId() {
        return AddrId;
    }

    public void setAddrId(int addrId) {
        AddrId = addrId;
    }

    public String getShipName() {
        return ShipName;
    }

    public void setShipName(String shipName) {
        ShipName = shipName;
    }

    public String getShipTel() {
        return ShipTel;
    }

    public void setShipTel(String shipTel) {
        ShipTel = shipTel;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public int getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(int provinceId) {
        ProvinceId = provinceId;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public int getTownId() {
        return TownId;
    }

    public void setTownId(int townId) {
        TownId = townId;
    }

    public String getTownName() {
        return TownName;
    }

    public void setTownName(String townName) {
        TownName = townName;
    }

    public String getAddrDetail() {
        return AddrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        AddrDetail = addrDetail;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    /**
     * Created with the object, so setAdditionalProperty works on a fresh instance without setup;
     * being public, it can still be reassigned, even to null.
     */
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Returns the live map itself, so changes a caller makes to it change this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * A repeated name overwrites the earlier value; HashMap also accepts null names and values.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}

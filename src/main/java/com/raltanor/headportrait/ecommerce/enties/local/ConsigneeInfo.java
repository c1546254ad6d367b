/*
 * Serializable shipping address and contact record. It holds a Chinese-style address (province,
 * city, town and detail, with numeric IDs) and a foreign-style one (two lines, province and city).
 * It also holds country, phone, email, arrival time, default and selection flags, and a status
 * code.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import java.io.Serializable;

public class ConsigneeInfo implements Serializable {
    /**
     * The Serial Version UID
     */
    private static final long serialVersionUID = 1L;


    /**
     * Values for pAddressType, telling which of the two address groups applies.
     */
    public static final int chinaAddress = 0x1;
    public static final int foreignAddress = 0x2;
    public int pAddrId;
    public int pAddressType;
    public String pChinaProvince;
    public String pChinaCity;
    public String pChinaTown;
    public String pChinaDetailAddress;
    public String pForeignAddress1;
    public String pForeignAddress2;
    public String pForeignProvince;
    public String pForeignCity;
    public String pName;
    public String pTelCode;
    public String pTelNumber;
    public String pEmail;
    public String pPostcode;
    public String pMobileNumber;
    public String pArrivalTime;
    public boolean isDefault;
    public boolean currentSelected;
    public int statusCode;
    public int pProvinceID;
    public int pCityID;
    public int pTownID;
    public String description;

    /**
     * Always returns 0, since no row id is stored in this class.
     */
    public long getRow_id() {
        return 0;
    }
    public int pCountryID; // 国家ID
    public String pCountry;// 国家名称
    public String pCountryCode;//国家code
}

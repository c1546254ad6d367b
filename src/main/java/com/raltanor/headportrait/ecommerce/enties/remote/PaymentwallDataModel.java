/*
 * Holds the data for a Paymentwall payment: currency, item id, price, signing version, ping-back
 * URL, image, name and user id, with a status code and description. Price is kept as a String,
 * unlike the float prices in the other beans.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class PaymentwallDataModel {

    public int StatusCode;
    public String Description;
    public String Currency;
    public String ItemID;
    public String Price;
    public int SignVersion;
    public String PingBackUrl;
    public String Image;
    public String Name;
    public String UserID;

    /**
     * StatusCode:200,
     * Description:"成功",
     * Currency:,
     * ItemID:,
     * Price:,
     * SignVersion:,
     * PingBackUrl:,
     * Image:"",
     * Name:"",
     * UserID:""
     */
}

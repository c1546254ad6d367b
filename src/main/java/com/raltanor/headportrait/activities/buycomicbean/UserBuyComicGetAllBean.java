/*
 * One purchased item; PicNumber is matched against resource names.
 */
package com.raltanor.headportrait.activities.buycomicbean;


public class UserBuyComicGetAllBean {


    public String ObjectUID;
    public String PicNumber;
    public int Amount;
}

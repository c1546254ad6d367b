/*
 * Plain holder pairing a purchase status with resource and user identifiers.
 */
package com.raltanor.headportrait.activities.buycomicbean;


public class UserBuyComicBean {

    public boolean Status;
    public String ResNumber;
    public String UID;
}

/*
 * Purchased-list response; StatusCode 18003 is accepted, and Wallets_Pic holds the purchases.
 */
package com.raltanor.headportrait.activities.buycomicbean;

import java.util.List;


public class UserBuyComicGetAllModel {


    public int StatusCode;
    public String Description;
    public String UserUID;
    public List<UserBuyComicGetAllBean> Wallets_Pic;
}

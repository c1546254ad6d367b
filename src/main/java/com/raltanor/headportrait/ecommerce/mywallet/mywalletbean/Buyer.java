/*
 * Holds the buyer shown on a wallet order: user id, avatar and nickname.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletbean;

public class Buyer {
    public int userId;
    public String avatar;
    public String nickName;
}

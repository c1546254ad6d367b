/*
 * Plain data record of a certification status: user, gift order, shop and suite ids, certified
 * type, FeeDrawMonths, creation time and commission rate.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletbean;

public class CertifiedStatusResult {
    public int            UserId;
    public int            GiftOrderId;
    public int            FeeDrawMonths;
    public int            CertifiedType;
    public int            CertifiedSuiteId;
    public String         CreateTime;
    public int            ShopId;
    public float          CommissionRate;

}

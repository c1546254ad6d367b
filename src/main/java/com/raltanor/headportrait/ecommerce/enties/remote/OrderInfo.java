/*
 * Describes one priced order group: its totals and currency, the orders inside it, the coupons
 * usable on it and the chosen coupon. Both lists start empty, while Coupon starts null until
 * assigned.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

//订单列表中单个订单
public class OrderInfo {

    public String CountryCode;
    public String CurrencyUnit;
    public float PayableAmount;
    public float BargainPriceTotal;//实际折扣价
    public float OriginalPriceTotal;//真实原价
    public float SalePriceTotal;//商家定价=原价+运费
    public int StatusCode;
    public String Description;
    public List<Order> Orders = new ArrayList<>();
    public List<QuanCanUsed> ValidCouponItems = new ArrayList<>();
    public CouponChoosed Coupon;
}

/*
 * Carries a status code, a description and a coupon list left null until set; STATUS_CODE_SUCCESS
 * is a per-instance final field fixed at 0.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.List;

/**
 * 我的优惠券 get请求返回的json对应的model
 */
@SuppressWarnings("all")
public class EmoticonCreditCouponsRsp {
    public final int STATUS_CODE_SUCCESS=0;

    public int StatusCode;
    public String Description;
    public List<EmoticonCreditCoupons> Coupons;
}

/*
 * Holds one coupon's public fields, plus a static helper that finds a given instance's position in
 * a list by reference identity.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.List;

@SuppressWarnings("all")
public class EmoticonCreditCoupons {

    public String CouponCode;
    public String CouponName;
    public String CountryCode;
    public String StartDate;
    public String EndDate;
    public float MinPrice;
    public int CouponStatus; //	状态 0：可用（未使用），1：已使用，2：已过期（当前日期大于结束日期）
    public String Description;

    public int DiscountType; 	// 优惠券类型
    public float Discount; 		// 折扣值
    public float FaceValue; 	//	优惠券面额
    public String CurrencyUnit; // 货币单位


    /**
     * 得到该优惠券在整个列表中的下标
     */
    public static int getIndexFromList(List<EmoticonCreditCoupons>list,EmoticonCreditCoupons item){
        // A null list returns -1, the same result as not found.
        if(null==list){
            return -1;
        }
        int index=-1;
        // The loop does not stop at a match, so if the same instance appears twice the last index
        // wins: in [a, b, a], looking up a returns 2.
        for(int i=0;i<list.size();i++){
            EmoticonCreditCoupons emoticonCreditCoupons=list.get(i);
            // Compares references with ==, so a separate object with the same CouponCode is not
            // found; a null item matches a null entry.
            if(emoticonCreditCoupons==item){
                index=i;
            }
        }
        return index;
    }

}

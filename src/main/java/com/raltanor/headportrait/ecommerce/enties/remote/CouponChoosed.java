/*
 * Holds one coupon's code, name, country, date range, minimum spend, status, description, discount
 * type and value, face value and currency, behind getter and setter pairs. The fields are
 * package-private, so code outside this package reaches them only through the accessors. Dates are
 * kept as plain strings; nothing here parses or compares them, and the class never derives Status
 * from EndDate.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class CouponChoosed {



    String CouponCode;     // 优惠券号
    String CouponName;		 // 优惠券名称
    String CountryCode;		 // 国家代码
    String StartDate;		 // 开始日期
    String EndDate;	 // 结束日期
    /**
     * Kept as a float, so amounts like 0.1 are stored only approximately; avoid exact equality
     * checks against other prices.
     */
    float MinPrice;		// 最低消费金额
    int Status;		 // 状态 0：可用（未使用），1：已使用，2：已过期（当前日期大于结束日期）
    String Description;		// 描述

    int DiscountType; 	// 优惠券类型
    /**
     * This is an int, while EmoticonCreditCoupons keeps Discount as a float, so casting from there
     * drops any fraction: 8.5 becomes 8.
     */
    int Discount; 		// 折扣值
    /**
     * Also a float, so the same approximation applies to face values as to MinPrice.
     */
    float FaceValue; 	//	优惠券面额
    String CurrencyUnit; // 货币单位

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public float getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(float minPrice) {
        MinPrice = minPrice;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Stores any int; nothing here enforces the 0, 1, 2 values listed beside the field.
     */
    public void setStatus(int status) {
        Status = status;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(int discountType) {
        DiscountType = discountType;
    }

    public int getDiscount() {
        return Discount;
    }

    public void setDiscount(int discount) {
        Discount = discount;
    }

    public float getFaceValue() {
        return FaceValue;
    }

    public void setFaceValue(float faceValue) {
        FaceValue = faceValue;
    }

    public String getCurrencyUnit() {
        return CurrencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        CurrencyUnit = currencyUnit;
    }
}

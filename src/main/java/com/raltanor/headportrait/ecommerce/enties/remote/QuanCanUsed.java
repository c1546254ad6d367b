/*
 * Holds one coupon or voucher: code, name, country, validity dates, minimum price, face value,
 * discount rate and type, description and currency. It implements Android Parcelable so it can be
 * passed between components; writeToParcel and the Parcel constructor must handle the fields in
 * the same sequence.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import android.os.Parcel;
import android.os.Parcelable;

//优惠券或代金券model
public class QuanCanUsed implements Parcelable{
    public String CouponCode;//优惠券Code
    public String CouponName;//优惠券名称
    public String CountryCode;//"BR"--国家
    public String StartDate;//有效期开始时间
    public String EndDate;//有效期结束时间
    public float MinPrice;//最小金额--用于满减
    public float FaceValue;//金额
    public float Discount;//折扣率 ---暂时不用
    public int DiscountType;//0:代金券  1:折扣券
    public String Description;//"Free delivery"
    public String CurrencyUnit;

    /**
     * "CouponCode":"1",
     "CouponName":"新用户首次注册购买，立减10欧元++",
     "CountryCode":"DE",
     "StartDate":"",
     "EndDate":"",
     "MinPrice":100,
     "FaceValue":10,
     "Discount":0,
     "DiscountType":0,
     "Description":"欧元满100减10"
     */

    public QuanCanUsed(){}

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five strings, then
     * MinPrice, Description, DiscountType, Discount, FaceValue and CurrencyUnit. Any change to one
     * side must be mirrored on the other, or the values shift into the wrong fields.
     */
    protected QuanCanUsed(Parcel in) {
        CouponCode = in.readString();
        CouponName = in.readString();
        CountryCode = in.readString();
        StartDate = in.readString();
        EndDate = in.readString();
        MinPrice = in.readFloat();
        Description = in.readString();
        DiscountType = in.readInt();
        Discount = in.readFloat();
        FaceValue = in.readFloat();
        CurrencyUnit = in.readString();
    }

    /**
     * Android requires this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<QuanCanUsed> CREATOR = new Creator<QuanCanUsed>() {
        @Override
        public QuanCanUsed createFromParcel(Parcel in) {
            return new QuanCanUsed(in);
        }

        @Override
        public QuanCanUsed[] newArray(int size) {
            // Only allocates the array, so every element starts null.
            return new QuanCanUsed[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CouponCode);
        dest.writeString(CouponName);
        dest.writeString(CountryCode);
        dest.writeString(StartDate);
        dest.writeString(EndDate);
        dest.writeFloat(MinPrice);
        dest.writeString(Description);
        dest.writeInt(DiscountType);
        dest.writeFloat(Discount);
        dest.writeFloat(FaceValue);
        dest.writeString(CurrencyUnit);
    }
}

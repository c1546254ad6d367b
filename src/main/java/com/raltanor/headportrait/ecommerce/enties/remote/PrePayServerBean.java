package com.raltanor.headportrait.ecommerce.enties.remote;

//预支付接口——微信
public class PrePayServerBean {
    public int StatusCode;
    public String Description;
    /**
     * Kept as a String: the sample value 1434438421826 has 13 digits and is too large for an int.
     */
    public String TimeStamp;
    public String NonceStr;
    public String Package;
    public String PartnerId;
    public String PayNumber;
    public String PrepayId;
    public String AppId;
    public String Sign;
    /**
     * StatusCode  200,
     * Description 成功,
     * TimeStamp 1434438421826,
     * NonceStr 9XV90O2I06MQR35,
     * Package Sign=WXPay,
     * PartnerId YOUR_PARTNER_ID,
     * PrepayId YOUR_PREPAY_ID,
     * AppId YOUR_APP_ID,
     * Sign YOUR_SIGN
     */
}

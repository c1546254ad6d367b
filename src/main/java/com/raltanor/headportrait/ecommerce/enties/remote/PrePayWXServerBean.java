package com.raltanor.headportrait.ecommerce.enties.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;

/**
 * Declares the same eight payment fields as PrePayServerBean, but separately, so a change to one
 * class is not carried to the other. TimeStamp is a String here too.
 */
public class PrePayWXServerBean extends ServerBaseBean {
    public String TimeStamp;
    public String NonceStr;
    public String Package;
    public String PartnerId;
    public String PayNumber;
    public String PrepayId;
    public String AppId;
    public String Sign;
    public static final int USER_NOT_LOGIN = -100;


    /***
     * 示例数据：  StatusCode    200,
     *                  Description    成功,
     *                  TimeStamp    1434438421826,
     *                  NonceStr    9XV90O2I06MQR35,
     *                  Package    Sign=WXPay,
     *                  PartnerId    YOUR_PARTNER_ID,
     *                  PrepayId    YOUR_PREPAY_ID,
     *                  AppId    YOUR_APP_ID,
     *                  Sign    YOUR_SIGN
     */

}

package com.raltanor.headportrait.ecommerce.enties.remote;

public class OrderSubmitResp {
    public int StatusCode;
    public String Description;
    public int RemainTime;//剩余时间
    public float PayableAmount;
    public String CurrencyUnit;
    /**
     * This is a String, not the OrderInfo type of this package.
     */
    public String OrderInfo;
    /**
     * The ids are comma-separated: the sample "13879,13880" yields two orders.
     */
    public String OrderIds;
    public int OrderType;
    public int PaymentType;//支付方式

    /**
     * "StatusCode": 200,
     * "Description": "成功",
     * "RemainTime": 86400,//剩余时间
     * "PayableAmount": 27.8,
     * "CurrencyUnit": "EUR",
     * "OrderInfo": "订单Info",
     * "OrderIds": "13879,13880",
     * "OrderType": 11
     */

}

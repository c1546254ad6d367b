package com.raltanor.headportrait.billing.beans;

/**
 * <pre>
 *     desc    : google支付订单信息缓存回调服务器失败时的订单信息
 * </pre>
 */
public class PayOrderInfoJSONCacheBean {
    /**
     * row_id is both the cache file name and the table primary key.
     */
    public String row_id;//row id ,根据google返回的订单号（order id）
    public String json_value;// 服务器请求字段封装JSON
}

package com.raltanor.headportrait.billing.beans;

/**
 * <pre>
 *     desc    : 查询订单支付结果返回实体
 * </pre>
 */
public class GetOrderPayStatusRespBean {

    /**
     * StatusCode reports how the request went. The order's payment state is held separately in
     * Value.
     */
    public int StatusCode;

    public String Description;

    /**
     * 订单支付状态
     */
    public int Value;

}

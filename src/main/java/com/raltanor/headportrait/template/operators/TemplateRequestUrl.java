package com.raltanor.headportrait.template.operators;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

/**
 * 模板的RequestUrl
 */
public class TemplateRequestUrl {
    /**
     * 获取订单
     */
    public final static String ordersUrl = SharedPreferencesManager.getInstance().getString2("Order_GetOrders");
}

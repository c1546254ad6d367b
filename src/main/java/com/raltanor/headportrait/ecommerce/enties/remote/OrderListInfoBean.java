/*
 * Holds one batch of orders with a total count and EndOffset; Orders starts as an empty list.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

//订单列表
public class OrderListInfoBean {
    public int StatusCode;
    public String Description;
    public int OrderCount;
    public int EndOffset;
    public List<Order> Orders = new ArrayList<>();
}

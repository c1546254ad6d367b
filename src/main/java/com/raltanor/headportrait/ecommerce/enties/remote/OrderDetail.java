/*
 * Wraps one Order with its status code and description.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

//订单详情
public class OrderDetail {
    public String Descrption;
    public Integer StatusCode;
    public Order Order;

}

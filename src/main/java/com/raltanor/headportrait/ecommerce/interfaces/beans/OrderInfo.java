package com.raltanor.headportrait.ecommerce.interfaces.beans;

/**
 * An order's status as a status check reports it (the server's OrderStatus: 100 waiting for
 * payment, 200 to ship, 300 to receive, 400 to comment, 500 finished, negative cancelled).
 */
public class OrderInfo {
    public int status;
}

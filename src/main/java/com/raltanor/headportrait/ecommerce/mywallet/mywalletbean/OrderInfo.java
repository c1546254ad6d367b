/*
 * Groups an order's BigDecimal amount, description and opTime with its Product, Display and Buyer
 * parts.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletbean;

import java.math.BigDecimal;

public class OrderInfo {
    public BigDecimal money;
    public String desc;
    public long opTime;
    public Product product;
    public Display display;
    public Buyer buyer;

}

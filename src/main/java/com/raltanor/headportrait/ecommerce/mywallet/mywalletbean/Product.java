/*
 * Product line of an order, with its id, icon, name, type and count.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletbean;

public class Product {
    public int id;
    public String icon;
    public String name;
    public int type;
    public int count;

}

/*
 * Display part of an order, holding a title, a context string and an icon.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletbean;

public class Display {
    public String title;
    public String context;
    public String icon;
}

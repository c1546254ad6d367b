/*
 * Mutable holder of a head type, count, name and selected index.
 */
package com.raltanor.headportrait.head.bean;

public class OrderHeadListBean {

    public int headType = 0;

    public int headCount = 0;

    public String headName = "";

    public int selectedIndex = -1;

}

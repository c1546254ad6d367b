/*
 * One selectable value of a sell property, with a stock flag and its parent property code.
 */
package com.raltanor.datas.entities.remote;

/**
 * 属性的值
 */
public class Prop {
    public String PName;
    public boolean hasStock;                //是否有货
    public String parentPropCode;
    public int Id;

}

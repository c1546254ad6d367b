/*
 * One color entry as the server sends it: ID, color value and resource number.
 */
package com.raltanor.datas.entities.remote;

public class ColorLst {
    public int ID;
    public String ColorValue;
    public String ResNumber;
}

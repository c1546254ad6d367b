/*
 * One hair color option: its ID, icon color, resource number and whether it is selected.
 */
package com.raltanor.datas.entities.local;

public class HairColor {
    public int colorID;
    public String iconRGBColor; //十六进制的RGB
    public String resNumber;
    public boolean isSelect;
}

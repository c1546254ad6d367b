/*
 * Holds one SkinColorItem for male and one for female; either stays null unless set.
 */
package com.raltanor.datas.entities.skins;

/**
 * 有区别的肤色
 */
public class GenderColors {
    public SkinColorItem maleColor,femaleColor;
}

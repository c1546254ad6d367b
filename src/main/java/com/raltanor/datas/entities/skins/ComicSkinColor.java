/*
 * Pairs a numeric colorID with that color's male and female color sets.
 */
package com.raltanor.datas.entities.skins;

public class ComicSkinColor {
    public int colorID;
    public GenderColors genderColors;
}

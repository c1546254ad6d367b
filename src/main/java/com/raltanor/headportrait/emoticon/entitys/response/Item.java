/*
 * One favorite entry with its ids, resource number, type and URL.
 */
package com.raltanor.headportrait.emoticon.entitys.response;

public class Item {
    /**
     * Type codes held as strings, while the Type field below is an int.
     */
    public static final String COMIC = "1";
    public static final String EMOTICON = "2";
    public String FavoriteUID;
    public String ThemeID;
    public String CoreID;
    public String ResNumber;
    public int Type;
    public String Url;
}

package com.raltanor.headportrait.emoticon.theme.dbtable;

/**
 * One emoticon theme (a class of the class tree) in the older theme list: its id, name, icon,
 * price state, store sku and the count of its new items.
 */
public class EmoticonThemeBean {
    public int classId;
    public String name;
    public String iconPath;
    public boolean isPaid;
    public String skuId;
    public int tipCount;
}

/*
 * Holds one node of a category tree: display names, icon paths, price, version and SKU list, with
 * child nodes kept in StemsListJson as the same type, so the lists start empty and walkers must
 * recurse.
 */
package com.raltanor.datas.entities.remote;

import com.raltanor.headportrait.data.entities.remote.PriceItem;
import com.raltanor.headportrait.data.entities.remote.SkuIdList;

import java.util.ArrayList;
import java.util.List;

public class StemsListItem {
    public int tid;
    public String Name;
    public String ICOPath;
    public String SelectICOPath;
    public String KeyBoardIcoPath;
    public String KeyBoardSelectIcoPath;
    public int Hot;
    /**
     * PriceItem here, unlike the Price type that ResourceLst and DataList use.
     */
    public PriceItem Price;
    public String BannerPath;
    public int Version;
    public int ParID; //父级ID
    /**
     * Gender follows ResourceLst.MALE and FEMALE.
     */
    public int Gender;//性别(MALE=1;//男,FEMALE=2;//女)
    public List<SkuIdList> SkuIdList = new ArrayList<>();
    /**
     * Recursive: children are StemsListItem too, so any traversal must recurse.
     */
    public List<StemsListItem> StemsListJson = new ArrayList<>();
}

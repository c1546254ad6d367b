/*
 * One theme entry: identity, status, banners, store SKU IDs, its resources and prices, plus
 * client-side payment fields.
 */
package com.raltanor.datas.entities.remote;

import com.raltanor.headportrait.data.entities.remote.SkuIdList;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.emoticon.operate.ETransformUtil;

import java.util.ArrayList;
import java.util.List;

public class DataList {
    public int ThemeID;
    public String Description;
    public String ThemeName;
    public int StatusCode;//状态：int（80005，主题没有更新，服务器不提交主题数据资源, 80004主题请求错误，未提供主题编号，80001查询主题列表结果失败。）
    public int Version;
    public String BannerPath;
    public String TipBannerPath;
    public int RecommendTheme; //推荐主题数值，1为真，0为否
    /**
     * Starts as true until something sets it otherwise.
     */
    public boolean needPay = true;
    /**
     * SkuIdList and ResourceLst both start as empty lists; Price and PriceList stay null until
     * set.
     */
    public List<SkuIdList> SkuIdList = new ArrayList<>();
    public List<ResourceLst> ResourceLst = new ArrayList<>();
    public Price Price;
    /** The item's prices, one per way of paying (money or credits). */
    public List<Price> PriceList;
    public SkuDetails skuDetails;
    /**
     * Starts at ETransformUtil.payFree.
     */
    public int payState = ETransformUtil.payFree;
}

/*
 * Holds the reply GetResourcePriceRequest receives: a status code, a description, PriceInfo
 * entries and SkuIdList entries.
 */
package com.raltanor.headportrait.billing.beans;

import com.raltanor.headportrait.data.entities.remote.SkuIdList;

import java.util.List;

/**
 * <pre>
 *     desc    : 获取下载资源价格返回实体
 * </pre>
 */
public class ResourcePriceResponseBean {
    public int StatusCode;
    public String Description;
    public List<PriceInfo> PriceLst;
    public List<SkuIdList> SkuIdList;
}
